/*
 * Persists player statistics through a DataManager store: a high score kept only when beaten, a
 * play count and a running total distance. Each is read with a default of 0 and updated by reading
 * the current value and writing it back.
 */
package com.bravivik.littleganesh;

import com.melvevio.DataManager;

public class Data {
    private DataManager manager;

    public Data()
    {
        manager = new DataManager("litleGanesha4");
    }

    public void setHiScore(int score)
    {
        if(score > getHiScore())
        {
            manager.saveInt("hs",score);
        }
    }

    public int getHiScore()
    {
        return manager.getInt("hs",0);
    }

    public int getNumPlays()
    {
        return manager.getInt("np1",0);
    }

    public void addNumPlays()
    {
        manager.saveInt("np1",getNumPlays() + 1);
    }

    public int getTotalDist()
    {
        return manager.getInt("ttd",0);
    }

    public void addTotalDist(int dist)
    {
        manager.saveInt("ttd", getTotalDist() + dist);
    }

    public void clear()
    {
        manager.clear();
    }
}
