/*
 * Loads one Tiled map, tmx/patternN.tmx, and keeps the centres of its rectangle objects. Unnamed
 * objects become laddu positions, objects named boost become boost positions, and objects with any
 * other name are ignored. putLaddus later places this layout into a level at a given height,
 * mirrored horizontally half of the time.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Pattern
{
    private Array<Vector2> ladduPositions;
    private Array<Vector2> boostPositions;

    public Pattern(int id)
{
    ladduPositions = new Array<Vector2>();
    boostPositions = new Array<Vector2>();
    String path = "tmx/pattern"+id+".tmx";
    TmxMapLoader loader = new TmxMapLoader();
    TiledMap tiledMap= loader.load(path);
    for (MapLayer layer : tiledMap.getLayers())
    {
        for (MapObject object : layer.getObjects())
        {
            // Every object on every layer is cast to RectangleMapObject, so any other object type
            // throws a ClassCastException.
            Rectangle rect = ((RectangleMapObject)object).getRectangle();
            if(object.getName() == null)
            {
                ladduPositions.add(new Vector2(rect.x + rect.width/2,rect.y + rect.height/2));
            }
            else if(object.getName().equals("boost"))
            {
                boostPositions.add(new Vector2(rect.x + rect.width/2,rect.y + rect.height/2));
            }
        }
    }
    // Only the extracted centres are kept, so the map is disposed once they are read.
    tiledMap.dispose();
}

    public void putLaddus(Level level,float startY)
    {
        boolean flip = false;
        // One flip choice covers both laddus and boosts, so the whole pattern mirrors together.
        if(Math.random() < 0.5)flip = true;

        for (int i = 0; i < ladduPositions.size; i++)
        {
            Vector2 v = ladduPositions.get(i);
            if(flip)
            {
                // A mirrored x is the level width minus x; with width 480, x = 100 becomes 380.
                // Each y is shifted by startY plus 32.
                level.addLaddu(level.getWidth() - v.x, v.y + startY + 32);
            }
            else
                level.addLaddu(v.x, v.y + startY + 32);
        }

        for (int i = 0; i < boostPositions.size; i++)
        {
            Vector2 v = boostPositions.get(i);
            if(flip)
            {
                level.addBoost(level.getWidth() - v.x, v.y + startY + 32);
            }
            else
                level.addBoost(v.x, v.y + startY + 32);
        }

    }
}
