/*
 * Builds the chest menus that a player sees for ranks: a profile view, a rank-up confirmation and
 * a set of numbered rank-list pages. Each method fetches the Messages object again through
 * RankUP.getRank() and reads titles, materials, slots and lore from its maps, running lore through
 * PlaceholderAPI for the viewing player. openPage builds every page, fills them with navigation
 * buttons, rank icons and extra GUI items, then opens only the page asked for. Rank icons come
 * from getIcon or getIcon1_14, which fill next-rank, price and requirement placeholders with the
 * help of percent and getRequiriment.
 */
package br.com.mivevik.rankup.rank.utils;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.JavaUtils;
import br.com.mivevik.rankup.javautils.api.SkullCreator;
import br.com.mivevik.rankup.rank.Rank;
import br.com.mivevik.rankup.rank.player.PlayerStatistics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RankMenu {
	/**
	 * Abre o perfil do jogador
	 */
	@SuppressWarnings("deprecation")
	public static void openProfile(Player p) {
		Messages m = RankUP.getRank().getMessages();
		Inventory inv = Bukkit.createInventory(p, InventoryType.CHEST, m.m().get("PF_TITLE"));

		// Adiciona o perfil
		inv.setItem(m.I().get("PF_SLOT"), get(p, m.m().get("PF_MAT"),
				PlaceholderAPI.setPlaceholders(p, m.m().get("PF_NAME")),
				PlaceholderAPI.setPlaceholders(p, m.getL().get("PF_LORE"))));
		ItemStack back = get(p, m.m().get("BACK_MAT"), m.m().get("BACK_NAME"),
				PlaceholderAPI.setPlaceholders(p, m.getL().get("BACK_LORE")));
		// The back button goes to fixed slot 18, while the profile item's slot comes from PF_SLOT.
		inv.setItem(18, back);
		p.openInventory(inv);
	}

	/**
	 * Abre a confirmação de rank
	 */
	@SuppressWarnings("deprecation")
	public static void confirmRank(Player p) {
		Messages m = RankUP.getRank().getMessages();
		Inventory inv = Bukkit.createInventory(p, InventoryType.CHEST, m.m().get("CONFIRM_TITLE"));

		// Confirmar
		inv.setItem(m.I().get("CONFIRM_C_S"),
				get(p, m.m().get("CONFIRM_C_M"), m.m().get("CONFIRM_C_N"),
						PlaceholderAPI.setPlaceholders(p, m.getL().get("CONFIRM_C_L"))));
		// Cancelar
		inv.setItem(m.I().get("CONFIRM_D_S"),
				get(p, m.m().get("CONFIRM_D_M"), m.m().get("CONFIRM_D_N"),
						PlaceholderAPI.setPlaceholders(p, m.getL().get("CONFIRM_D_L"))));
		p.openInventory(inv);
	}

	/**
	 * Abre a página do menu
	 */
	@SuppressWarnings("deprecation")
	public static void openPage(Player p, int pg) {
		Messages m = RankUP.getRank().getMessages();
		// Only the upper bound is checked here; pages are keyed from 1, so the caller must pass a
		// page of at least 1.
		if (pg > m.I().get("GUI_PAGES"))
			return;

		// All pages are built on each call because GUI_RANKS entries and GUI items may point at
		// any page, not only the one being opened.
		Map<Integer, Inventory> pages = new HashMap<Integer, Inventory>();

		for (int i = 1; i <= m.I().get("GUI_PAGES"); i++) {
			// Page titles append the page number, so with GUI_TITLE "Ranks" the second page is
			// titled "Ranks - 2".
			pages.put(i, Bukkit.createInventory(p, m.I().get("GUI_SIZE"), m.m().get("GUI_TITLE") + " - " + i));
			ItemStack back = get(p, m.m().get("BACK_MAT"), m.m().get("BACK_NAME"),
					PlaceholderAPI.setPlaceholders(p, m.getL().get("BACK_LORE")));
			ItemStack next = get(p, m.m().get("NEXT_MAT"), m.m().get("NEXT_NAME"),
					PlaceholderAPI.setPlaceholders(p, m.getL().get("NEXT_LORE")));
			ItemStack close = get(p, m.m().get("CLOSE_MAT"), m.m().get("CLOSE_NAME"),
					PlaceholderAPI.setPlaceholders(p, m.getL().get("CLOSE_LORE")));

			// Imprime o profile
			ItemStack profile = get(p, m.m().get("PROFILE_MAT"), m.m().get("PROFILE_NAME"),
					PlaceholderAPI.setPlaceholders(p, m.getL().get("PROFILE_LORE")));
			// With 3 pages, pages 1 and 2 get the next button and pages 2 and 3 get the back
			// button, so the first page has no back and the last has no next.
			if (m.I().get("GUI_PAGES") > 1 && i < m.I().get("GUI_PAGES"))
				pages.get(i).setItem(m.I().get("NEXT_SLOT"), next);
			if (i <= m.I().get("GUI_PAGES") && i > 1)
				pages.get(i).setItem(m.I().get("BACK_SLOT"), back);

			// Imprime o botão para fechar
			pages.get(i).setItem(m.I().get("CLOSE_SLOT"), close);
			pages.get(i).setItem(m.I().get("PROFILE_SLOT"), profile);
		}

		// Ranks whose id is lower than the player's current rank id get the plain icon (c false);
		// the current and higher ranks get the C variant.
		int prank = RankUP.getRank().getPlayerRank(p).getId();
		// Entradas no formato nome:slot:página
		for (String s : m.getL().get("GUI_RANKS")) {
			// An entry such as "Iron:10:2" puts rank Iron in slot 10 of page 2; a missing field or
			// a non-numeric slot or page throws while parsing.
			String name = s.split(":")[0];
			if (RankUP.getRank().getRanksName().containsKey(name)) {
				Rank rank = RankUP.getRank().getRanksName().get(name);
				int slot = Integer.parseInt(s.split(":")[1]);
				int page = Integer.parseInt(s.split(":")[2]);

				// getIcon1_14 is chosen only when the server version string contains "1_14".
				if (!(JavaUtils.getVersion().contains("1_14"))) {
					if (prank > rank.getId())
						pages.get(page).setItem(slot, getIcon(rank, false, p));
					else
						pages.get(page).setItem(slot, getIcon(rank, true, p));
				} else {
					if (prank > rank.getId())
						pages.get(page).setItem(slot, getIcon1_14(rank, false, p));
					else
						pages.get(page).setItem(slot, getIcon1_14(rank, true, p));
				}
			} else {
				// Se o nome do rank for inválido
				int slot = Integer.parseInt(s.split(":")[1]);
				int page = Integer.parseInt(s.split(":")[2]);
				// An unknown rank name still takes its slot, filled with a barrier item, so wrong
				// config entries show up in the menu.
				pages.get(page).setItem(slot, JavaUtils.add(Material.BARRIER, 0, 0, "§CInvalid rank"));
			}
		}

		// GUI items
		for (String k : m.getGuiItems().keySet()) {
			// The value under each GUI item key is read as slot:page, the reverse of the GUI_RANKS
			// order; "4:0" puts the item in slot 4 of every page, since any page of 0 or less
			// means all pages.
			int page = Integer.parseInt(m.m().get(k).split(":")[1]);
			int slot = Integer.parseInt(m.m().get(k).split(":")[0]);
			if (page > 0)
				pages.get(page).setItem(slot, get(p, m.getGuiItems().get(k)));
			else
				for (int i : pages.keySet())
					pages.get(i).setItem(slot, get(p, m.getGuiItems().get(k)));
		}
		p.openInventory(pages.get(pg));
	}

	/**
	 * Retorna a icon do menu
	 */
	@SuppressWarnings("deprecation")
	public static ItemStack get(Player p, String line, String display, List<String> lore) {
		// The base item comes from the config line; the display name is set exactly as passed, so
		// callers that need placeholders must resolve them first.
		ItemStack item = JavaUtils.getConfigItem(line, p);
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		meta.setDisplayName(display);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Retorna a icon para o menu
	 */
	@SuppressWarnings("deprecation")
	public static ItemStack get(Player p, ItemStack item) {
		// A fresh stack keeps only the template's type, amount and durability, so the shared
		// template is never changed; its name and lore are resolved for this player, and the
		// template must carry a lore for the loop below.
		ItemStack i = new ItemStack(item.getType(), item.getAmount(), item.getDurability());
		ItemMeta meta = i.getItemMeta();
		List<String> lore = new ArrayList<String>();

		for (String s : item.getItemMeta().getLore()) {
			lore.add(PlaceholderAPI.setPlaceholders(p, s));
		}

		meta.setDisplayName(PlaceholderAPI.setPlaceholders(p, item.getItemMeta().getDisplayName()));
		meta.setLore(lore);
		i.setItemMeta(meta);
		return i;
	}

	/**
	 * Retorna a icon
	 */
	public static ItemStack getIcon1_14(Rank rank, boolean c, Player p) {
		ItemStack newStack;
		// The plain icon is cloned before its meta is rewritten; the C icon is used as returned by
		// the rank.
		if (c)
			newStack = rank.getIconC();
		else
			newStack = rank.getIcon().clone();
		List<String> lore = new ArrayList<String>();
		ItemMeta meta = newStack.getItemMeta();
		meta.setDisplayName(PlaceholderAPI.setPlaceholders(p, rank.getDisplay()));

		// Both values default to the LIMIT_R message: id 0 keeps both, id 1 gets a price but keeps
		// LIMIT_R as next, and id 3 gets its price and the display of rank 2 as next.
		String next = RankUP.getRank().getMessages().m().get("LIMIT_R");
		String price = RankUP.getRank().getMessages().m().get("LIMIT_R");

		if (rank.getId() >= 1) {
			price = JavaUtils.convert(rank.getValue());
			if (rank.getId() > 1)
				next = RankUP.getRank().getRanksId().get(rank.getId() - 1).getDisplay();
		}
		for (String s : rank.getLore()) {
			String rs = s.replace("%erankup_next%", next).replace("%erankup_price%", price);

			if (rank.getRequiriments() != null) {
				// Requirements are "amount:type", so "500:JUMP" gives req 500 and type JUMP; here
				// %skill_requiriment% gets the plain converted number, unlike getIcon, which uses
				// the getRequiriment text.
				int req = Integer.parseInt(rank.getRequiriments().split(":")[0]);
				String reqs = rank.getRequiriments().split(":")[1];
				int playerReq = PlayerStatistics.getRequiriment(p, reqs);
				rs = rs.replace("%skill_requiriment%", JavaUtils.convert(req));
				rs = rs.replace("%skill_percent%", percent(playerReq, req));
			}
			lore.add(PlaceholderAPI.setPlaceholders(p, rs));
		}
		meta.setLore(lore);
		newStack.setItemMeta(meta);
		return newStack;
	}

	/**
	 * Retorna a porcentagem
	 */
	public static String percent(double value1, double value2) {
		// Progress is value1 / value2 * 100 with at most two decimals, capped at 100: 1 of 3 gives
		// "33.33%", 1200 of 1000 gives "100%", and a zero value2 also yields "100%" because NaN
		// and infinity fail the < 100 test.
		DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
		Double var = value1 / value2 * 100.0;
		if (var < 100)
			return decimalFormat.format(var) + "%";
		else
			return "100%";
	}

	/**
	 * Retorna a icon
	 */
	public static ItemStack getIcon(Rank rank, boolean c, Player p) {
		ItemStack newStack;
		if (c)
			newStack = rank.getIconC();
		else
			newStack = rank.getIcon();
		List<String> lore = new ArrayList<String>();
		ItemMeta meta = newStack.getItemMeta();

		String next = RankUP.getRank().getMessages().m().get("LIMIT_R");
		String price = RankUP.getRank().getMessages().m().get("LIMIT_R");

		if (rank.getId() >= 1) {
			price = JavaUtils.convert(rank.getValue());
			if (rank.getId() > 1)
				next = RankUP.getRank().getRanksId().get(rank.getId() - 1).getDisplay();
		}

		// The C variant uses getNameC and getLoreC and fills %skill_requiriment_percent%, while
		// the plain variant uses the display and lore and fills %skill_percent%.
		if (c) {
			meta.setDisplayName(PlaceholderAPI.setPlaceholders(p, rank.getNameC()));
			for (String s : rank.getLoreC()) {
				String rs = s.replace("%erankup_next%", next).replace("%erankup_price%", price);

				if (rank.getRequiriments() != null) {
					int req = Integer.parseInt(rank.getRequiriments().split(":")[0]);
					String reqs = rank.getRequiriments().split(":")[1];
					int playerReq = PlayerStatistics.getRequiriment(p, reqs);
					rs = rs.replace("%skill_requiriment%", getRequiriment(rank));
					rs = rs.replace("%skill_requiriment_percent%", percent(playerReq, req));
				}
				lore.add(PlaceholderAPI.setPlaceholders(p, rs));
			}
		} else {
			meta.setDisplayName(PlaceholderAPI.setPlaceholders(p, rank.getDisplay()));
			for (String s : rank.getLore()) {

				String rs = s.replace("%erankup_next%", next).replace("%erankup_price%", price);

				if (rank.getRequiriments() != null) {
					int req = Integer.parseInt(rank.getRequiriments().split(":")[0]);
					String reqs = rank.getRequiriments().split(":")[1];
					int playerReq = PlayerStatistics.getRequiriment(p, reqs);
					rs = rs.replace("%skill_requiriment%", getRequiriment(rank));
					rs = rs.replace("%skill_percent%", percent(playerReq, req));
				}
				lore.add(PlaceholderAPI.setPlaceholders(p, rs));
			}
		}
		meta.setLore(lore);
		newStack.setItemMeta(meta);
		return newStack;
	}

	/**
	 * Retorna a requirimento
	 */
	@SuppressWarnings("deprecation")
	public static String getRequiriment(Rank next) {
		// Each matching check overwrites message, so when several keywords appear in the string
		// the last match wins, and PLAYED_TIME returns at once; a type matching none of them
		// yields an empty string.
		if (next.getRequiriments() == null)
			return "";
		int value = Integer.parseInt(next.getRequiriments().split(":")[0]);
		String message = "";
		if (next.getRequiriments().contains("JUMP"))
			message = RankUP.getRank().getMessages().m().get("REQ_JUMP").replace("$value", JavaUtils.convert(value));
		if (next.getRequiriments().contains("WALKED_BLOCKS"))
			message = RankUP.getRank().getMessages().m().get("REQ_WALK").replace("$distance", JavaUtils.convert(value));
		if (next.getRequiriments().contains("CRAFT_")) {
			message = RankUP.getRank().getMessages().m().get("REQ_CRAFT").replace("$value", JavaUtils.convert(value));
			message = message.replace("$item",
					Material.valueOf(next.getRequiriments().split(":")[1].replace("CRAFT_", "")).name());
		}
		if (next.getRequiriments().contains("MOB_KILL_")) {
			message = RankUP.getRank().getMessages().m().get("REQ_MOBKILL").replace("$value", JavaUtils.convert(value));
			// "20:MOB_KILL_ZOMBIE" gives REQ_MOBKILL with $value as the converted 20 and $mob
			// ZOMBIE; a name that is not an EntityType constant makes valueOf throw
			// IllegalArgumentException, as with Material for CRAFT_ and MINE_.
			message = message.replace("$mob", EntityType
					.valueOf(next.getRequiriments().split(":")[1].replace("MOB_KILL_", "")).name());
		}

		if (next.getRequiriments().contains("MINE_")) {
			message = RankUP.getRank().getMessages().m().get("REQ_MINE").replace("$value", JavaUtils.convert(value));
			message = message.replace("$block",
					Material.valueOf(next.getRequiriments().split(":")[1].replace("MINE_", "")).name());
		}
		if (next.getRequiriments().contains("PLAYER_KILLS"))
			message = RankUP.getRank().getMessages().m().get("REQ_PLAYERKILL").replace("$value",
					JavaUtils.convert(value));

		if (next.getRequiriments().contains("PLAYED_TIME")) {
			message = RankUP.getRank().getMessages().m().get("REQ_TIMEPLAY");
			return message.replace("$hours", JavaUtils.convert(value));
		}
		return message;
	}

	/**
	 * Retorna o rank
	 */
	public static Rank getRank(String name) {
		// Searches the ranks keyed by id, comparing display names rather than config names, and
		// returns the first match or null when none matches.
		for (Rank rank : RankUP.getRank().getRanksId().values()) {
			if (rank.getDisplay().equals(name))
				return rank;
		}
		return null;
	}

	/**
	 * Retorna a cabeça do player
	 */
	@SuppressWarnings("deprecation")
	public static ItemStack getSkull(Player p, String name, List<String> lore) {
		// The head is built from the player's UUID; the name and lore are set as given, without
		// placeholder processing.
		ItemStack item = SkullCreator.itemFromUuid(p.getUniqueId());
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
