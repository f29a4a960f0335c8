// Stand-in for the platform's DTV player manager (PlayerManager): keeps the players it created.
package com.hisilicon.dtv.play;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    private final List<Player> mPlayers = new ArrayList<>();

    public List<Player> getPlayers() {
        return mPlayers;
    }

    public Player createPlayer() {
        Player player = new Player();
        mPlayers.add(player);
        return player;
    }
}
