/* Stand-in (stubs/) for the Vault plug-in: the answer of an economy transaction. */
package net.milkbowl.vault.economy;

public class EconomyResponse {

    public final double amount;
    public final double balance;

    public EconomyResponse(double amount, double balance) {
        this.amount = amount;
        this.balance = balance;
    }
}
