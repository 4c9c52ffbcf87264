package com.melvevio.games.platformerLib;

/**
 * An entity made of the actors added to it, placed around its centre.
 */
public class EntityGroup extends Entity {
}
