/*
 * Supplies the erankup placeholders to PlaceholderAPI, matching each request by its exact name and
 * answering from the player's current rank, the rank it leads to, and the player's Vault balance.
 * The next rank is the entry at the current id minus one, so id 1 is the last rank; at that rank,
 * price, next, progress, percent and remaining return the configured LIMIT_R message. A null
 * player or an unknown name yields "0".
 */
package br.com.mivevik.rankup.javautils;

import br.com.mivevik.rankup.RankUP;
import br.com.mivevik.rankup.javautils.api.JavaUtils;
import br.com.mivevik.rankup.rank.Rank;
import br.com.mivevik.rankup.rank.player.PlayerStatistics;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Papi extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "erankup";
    }

    @Override
    public String getAuthor() {
        return "RankDev";
    }

    @Override
    public String getVersion() {
        return "1.0.7";
    }


    @Override
    public String onPlaceholderRequest(Player p, String s) {
        if (p == null) {
            return "0";
        }

        if (s.equals("rank")) {
            return RankUP.getRank().getPlayerRank(p).getDisplay();
        }
        if (s.equals("price")) {
            // Starts as the LIMIT_R message and is replaced only when a next rank exists. For
            // example, at id 4 the value of the rank at id 3 is formatted by JavaUtils.convert.
            String value = RankUP.getRank().getMessages().m().get("LIMIT_R");
            Rank rank =RankUP.getRank().getPlayerRank(p);
            if (rank.getId() > 1) {
                value = JavaUtils.convert(RankUP.getRank().getRanksId().get(rank.getId() - 1).getValue());
            }
            return value;
        }
        if (s.equals("next")) {
            String value = RankUP.getRank().getMessages().m().get("LIMIT_R");
            Rank rank =RankUP.getRank().getPlayerRank(p);
            if (rank.getId() > 1) {
                value = RankUP.getRank().getRanksId().get(rank.getId() - 1).getDisplay();
            }
            return value;
        }
        if (s.equals("coins")) {
            return JavaUtils.convert(RankUP.getVault().getEconomy().getBalance(p));
        }
        if (s.equals("progress")) {
            // The guard means barra and percent are only asked about ranks that have a next rank.
            if (RankUP.getRank().getPlayerRank(p).getId() <= 1) {
                return RankUP.getRank().getMessages().m().get("LIMIT_R");
            }
            return RankUP.getRank().barra(p.getUniqueId());

        }
        if (s.equals("percent")) {
            if (RankUP.getRank().getPlayerRank(p).getId() <= 1) {
                return RankUP.getRank().getMessages().m().get("LIMIT_R");
            }
            return RankUP.getRank().percent(p.getUniqueId());
        }
        if (s.equals("remaining")) {
            double balance = RankUP.getVault().getEconomy().getBalance(p);
            Rank r =RankUP.getRank().getPlayerRank(p);
            if (r.getId() <= 1) {
                return RankUP.getRank().getMessages().m().get("LIMIT_R");
            }
            double price = RankUP.getRank().getRanksId().get(r.getId() - 1).getValue();
            // With a next price of 1000 and a balance of 250, the placeholder shows the 750 still
            // missing. Once the money suffices, it switches to the non-money requirement below.
            if (balance < price) {
                return JavaUtils.convert(price - balance);
            } else {
                // Money is enough; report what is still missing of the "amount:type" requirement
                Rank next =RankUP.getRank().getRanksId().get(r.getId() - 1);
                // The requirement has the form "amount:type". For "50:JUMP" with 20 done, the
                // difference is -30, which is shown as "30" once the minus sign is stripped.
                if (next.getRequiriments() != null) {
                    String name = next.getRequiriments().split(":")[1];
                    int value = Integer.parseInt(next.getRequiriments().split(":")[0]);
                    int difference = PlayerStatistics.getRequiriment(p, name) - value;
                    // At or above the required amount nothing is missing, so "0" is returned, the
                    // same as when the rank has no requirement.
                    if (PlayerStatistics.getRequiriment(p, name) < value) {
                        return JavaUtils.convert(difference).replace("-", "");
                    } else {
                        return "0";
                    }
                } else {
                    return "0";
                }
            }
        }
        return "0";
    }
}
