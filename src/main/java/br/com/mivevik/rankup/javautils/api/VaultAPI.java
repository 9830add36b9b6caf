package br.com.mivevik.rankup.javautils.api;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;

/**
 * Holds the economy that Vault's provider registered with the server's services manager.
 */
public class VaultAPI {

    private Economy economy;

    public VaultAPI() {
        this.economy = Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
    }

    public Economy getEconomy() {
        return economy;
    }
}
