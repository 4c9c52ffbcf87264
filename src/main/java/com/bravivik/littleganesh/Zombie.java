/*
 * Pooled enemy drawn with a Spriter animation that walks the ground, turns at edges, plays the
 * jump animation while airborne, attacks the player and falls when killed. Facing is stored in
 * scaleX: 1 means moving left and -1 means moving right. update moves the zombie only until fall
 * sets hasDied and turns off both collision types. reset restores a walking, colliding zombie for
 * reuse. While the attack animation plays the zombie stands still, and the listener returns it to
 * walking when that animation finishes.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.utils.Pool;
import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Mainline;
import com.melvevio.games.platformerLib.EntitySpriter;
import com.melvevio.games.spriter.SpriterClip;

public class Zombie extends EntitySpriter implements Pool.Poolable {

	private static final String ATTACK = "attack";
	private static final String FALL = "fall";
	private static final String JUMP = "jump";
	private static final String WALK = "walk";
	
	private float speed = 100;
	private SpriterClip spriterClip;

	public Zombie() 
	{
		setSize(25,70);
		spriterClip = new SpriterClip( "scml/z1.scml", LittleGanesh.getAtlas());
		spriterClip.playAnimation( WALK );
		
		spriterClip.addListener( listener );
		
		restitution = 0;
		drawEdgeTol = 70;
		edgeUpdateLimRatio = 0.2f;
		
		reset();
	}

	private boolean hasDied = false;
	
	public void fall()
	{
		setNoCollision(true);
		setNoLandCollision(true);
		clip.playAnimation( FALL);	
		
		// Random in [0,1) times 4, truncated, gives 0 to 3, and adding 1 picks one of four enemy
		// sounds.
		int i =(int) (Math.random()*4)+1;
		LittleGanesh.media.playSound( "enemy"+i+".mp3");
		
		hasDied = true;
	}
	
	
	private com.brashmonkey.spriter.Player.PlayerListener listener = new com.brashmonkey.spriter.Player.PlayerListener()
	{
		
		@Override
		public void preProcess(com.brashmonkey.spriter.Player player) {
		}
		
		@Override
		public void postProcess(com.brashmonkey.spriter.Player player) {
		}
		
		@Override
		public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {
		}
		
		@Override
		public void animationFinished(Animation animation) 
		{
			if ( animation.name.equals( ATTACK ))
			{
				clip.playAnimation( WALK);
			}
		}
		
		@Override
		public void animationChanged(Animation oldAnim, Animation newAnim) {
		}
	};
	
	private void playVoice() 
	{		
		// About 30% of turns play the groan.
		if ( Math.random() < 0.3f)
		{
			LittleGanesh.media.playSound("zombie.ogg");
		}
	}
	
	@Override
	public void update(float delta) 
	{
		if ( !hasDied )
		{
			if (!isInAir()  )
			{
				// Probes 2 units below each bottom corner; a hole under only one side marks an
				// edge.
				boolean leftFloat = isHole( getLeft() , getBottom()-2 );
				boolean rightFloat = isHole( getRight() , getBottom()-2 );
				
				if ( clip.getAnimation().name.equals(ATTACK))
				{
					setVX(0);
				}
				else
				{
				
					if ( isMoveLeft() ) 
					{
						setVX( -speed);
						
						// The zombie turns only when the side it walks toward hangs over a hole
						// and the other side is still supported, so a zombie fully over a gap
						// keeps its direction.
						if ( leftFloat && !rightFloat)
						{
							setMoveLeft( false);
							playVoice();
						}
					}					
					else
					{
						setVX( speed);
						if ( !leftFloat && rightFloat)
						{
							setMoveLeft( true);
							playVoice();
						}
					}
					
					
					if ( !clip.getAnimation().name.equals( WALK))
					{
						clip.playAnimation( WALK);
					}			
				}				
			}
			else
			{
				
				if ( ! clip.getAnimation().name.equals( JUMP ))
				{
					clip.playAnimation( JUMP);	
				}
			}
		}
	}


	private boolean isMoveLeft() 
	{
		return getScaleX()==1;
	}


	private void setMoveLeft( boolean left)
	{
		if ( left)
		{
			setScaleX(1);
		}
		else
		{
			setScaleX(-1);
		}
	}


	@Override
	public void reset() 
	{
		setV( 0, 0);
		setNoCollision(false);
		setNoLandCollision( false);
		hasDied = false;
		setClip(spriterClip);	
		
		contentOffsetY = 10;
		clip.playAnimation( WALK);
	}

	/**
	 * Faces the player, moving right when the player is further right and left otherwise, then
	 * attacks; update keeps the zombie still until the attack animation finishes.
	 */
	public void hitPlayer( Player player ) 
	{		
		if ( player.getX() > getX() )
		{
			this.setMoveLeft(false);
		}
		else
		{
			setMoveLeft(true);
		}
		clip.playAnimation( ATTACK);		
		
		int i =(int) (Math.random()*4)+1;
		LittleGanesh.media.playSound( "enemy"+i+".mp3");
	}

	
}
