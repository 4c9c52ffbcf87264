/*
 * Player character drawn from a Clip of 105 by 105 frames on a 50 by 50 body. Level drives it
 * through activate, jump, boost, getCoin, attack, zombieHit, setFailed and die. Each frame, update
 * picks the rising or falling frame, switches land collision and counts down the timers. Every
 * single-frame change goes through changeFrame, which does nothing while an attack plays or while
 * lockFrameTime is positive. The clip's completion callback ends the attack.
 */
package com.bravivik.littleganesh;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.EntityClip;

public class Player extends EntityClip {

	private final Clip clip;
	private boolean zombieHitVert;
	private boolean zombieHitHorz;
	private float zombieTime;
	private float boostTime;
	private boolean attacking;
	
	/**
	 * Repeated indices hold a pose for several ticks; the up and down sequences are used only when
	 * a vertical zombie hit is recent.
	 */
	private int[] attackFrames = new int[]{6,6,7,7,8,8,8,8,8};
	private int[] attackUpFrames = new int[]{9,9,10,10,11,11,11,11};
	private int[] attackDownFrames = new int[]{12,12,13,13,14,14,14,14};

	private float lockFrameTime;
	private Level level;

	public Player(Level level) 
	{
		this.level = level;
		setSize(50,50);
		
		clip = new Clip( LittleGanesh.getRegion("player") , 105,105 );
		clip.addListener( new Clip.ClipListener()
		{
			@Override
			public void onComplete() 
			{
				// When an attack ends, the rising frame 1 or the falling frame 0 is restored, and
				// the frame stays unchanged when vertical speed is within ±4.
				if ( attacking)
				{
					attacking = false;
					if ( v.y > 4) changeFrame( 1);
					else if ( v.y < -4) changeFrame( 0);
				}
			}

			@Override
			public void onFrame(int num) 
			{
				
			}

		});
		setClip( clip );
		
		contentOffsetY = 20;
		contentOffsetX = -4;
		changeFrame( 0);
		edgeUpdateLimRatio = 1;
	}
	
	private boolean hasFailed = false;
	private boolean hasActivated = false;
	
	public void setFailed()
	{
		hasFailed  = true;
	}
	
	@Override
	protected void hitLand(Entity ent) 
	{
		// Landing on a Platform is reported to the level, while landing on anything else bounces
		// only after activate; in both cases dust and the jump sound follow.
		if ( ent instanceof Platform)
		{
			Platform platform = (Platform) ent;
			level.landOnPlatform( platform );
		}
		else
		{
			if ( hasActivated) jump( 1);
		}
		
		level.createDust( getX(), getBottom() );
		LittleGanesh.media.playSound("jump.ogg");
	}

	public boolean isAttacking() {
		return attacking;
	}
	
	@Override
	public void update(float delta)
	{
		if ( lockFrameTime > 0 ) lockFrameTime -= delta;
		
		if ( !hasFailed)
		{
			if ( isBoost() )
			{
				setVY( 1000 );
				setNoLandCollision( true );
			}
			else
			{
				// Rising faster than 12 turns off land collision so platforms are passed from
				// below. Falling faster than 12 while it is still off calls the level's
				// playerMoveDown and shows the falling frame.
				if ( v.y > 12) 
				{
					setNoLandCollision(true);
					changeFrame( 1);
				}
				if ( v.y < -12 && isNoLandCollision())
				{
					level.playerMoveDown();
					changeFrame( 0);
				}
			}
			
			// Facing flips only past ±10, so slow sideways drift keeps the current facing.
			if ( v.x <  -10)
			{
				setScaleX(-1);
			}
			else if ( v.x > 10)
			{
				setScaleX(1);
			}
			
			if ( boostTime > 0)
			{
				boostTime -= delta;
			}
			
			// Zombie-hit flags last 0.1 s after zombieHit, which gives attack a short window to
			// choose the vertical sequences.
			if ( zombieTime > 0)
			{
				zombieTime -= delta;
				if ( zombieTime < 0)
				{
					zombieHitVert = false;
					zombieHitHorz = false;
				}
			}
		}
		else
		{
			// After setFailed the player blinks on a 0.2 s cycle: it is 30% opaque from 0.2 down
			// to 0.1, then fully opaque until the timer wraps.
			blinkTime -= delta;
			if ( blinkTime > 0.1f)
			{
				setColor(1,1,1,0.3f);
			}
			else
			{
				setColor(1,1,1,1);
			}
			if ( blinkTime < 0)
			{
				blinkTime = 0.2f;
			}
		}
	}
	
	public boolean isBoost()
	{
		return boostTime > 0;
	}
	
	/**
	 * Base speed is 700 times scale. If the player is already rising in the air, the larger of the
	 * current and base speed is multiplied by 1.2 and capped at 1200. For example, rising at 800
	 * with scale 1 gives 960, and rising at 1100 gives 1320, which is capped to 1200.
	 */
	public void jump( float scale)
	{		
		boolean boost = false;
		
		if (  v.y > 0 && isInAir())
		{
			boost = true;
		}
		
		float vy = 700 * scale;
		
		if ( boost)
		{
			if ( v.y > vy)
			{
				vy = v.y;
			}
			vy *= 1.2f;
			if ( vy > 1200) vy = 1200;
		}
		
		setVY( vy);
	}

	public void activate()
	{
		hasActivated = true;
		jump(1);
	}
	
	/**
	 * Clears any frame lock so frame 4 shows at once unless an attack is playing; while boostTime
	 * is positive, update forces vertical speed 1000 and disables land collision.
	 */
	public void boost( float boostTime)
	{
		this.boostTime = boostTime;
		
		lockFrameTime = 0;
		changeFrame(4); 
		LittleGanesh.media.playSound("boost.ogg");
	}
	
	private void changeFrame( int id)
	{
		if ( attacking || lockFrameTime > 0) return;
		clip.singleFrame(id);
	}
	
	/**
	 * Shows frame 3 and locks frames for 1 s, but not during a boost, so the boost frame is kept.
	 */
	public void getCoin()
	{
		if (!isBoost())
		{
			changeFrame(3);
			lockFrameTime = 1;
		}
	}
	
	private float blinkTime;
	/**
	 * Stops all motion, disables gravity and locks the current frame for 10 s.
	 */
	public void die() {
		lockFrameTime = 0;
		lockFrameTime = 10;
		setV(0, 0);
		noGravity = true;
	}

	/**
	 * Up or down frames are chosen by the current vertical direction only while a vertical zombie
	 * hit is within its 0.1 s window.
	 */
	public void attack() {
		attacking  = true;
		LittleGanesh.media.playSound("punch.ogg");
		if ( zombieHitVert)
		{
			if ( v.y > 0 ) clip.playFrames( attackUpFrames, false);
			else clip.playFrames( attackDownFrames, false);
		}
		else
		{
			clip.playFrames( attackFrames, false);
		}
	}

	public void zombieHit(boolean vert,boolean horz) 
	{
		this.zombieHitHorz = horz;
		this.zombieHitVert = vert;
		zombieTime = 0.1f;
	}

}
