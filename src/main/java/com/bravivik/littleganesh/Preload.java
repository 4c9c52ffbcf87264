/*
 * Splash stage that loads logo.png with linear filtering and shows it centred. The texture is kept
 * in a field so that hide can dispose of it when the stage is left.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;

public class Preload extends StageGame {

	private Texture tex;

	@Override
	protected void create() {
		
		tex  = new Texture( Gdx.files.internal("logo.png") );
		tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Image img = new Image(tex);
		this.centerActorXY(img);
		this.addChild(img);
	}

	@Override
	public void hide() {
		tex.dispose();
	}
	
	
}
