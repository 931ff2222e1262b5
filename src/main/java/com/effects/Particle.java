package com.effects;

import java.util.Random;

/**
 * A particle that starts at a point with a random velocity; each update moves it, pulls it down by
 * gravity and fades its life by 25 toward zero.
 */
public class Particle {

	private static final Random rnd = new Random();
	private static final float GRAVITY = 1.5f;
	private static final int LIFE_STEP = 25;

	private float positionX;
	private float positionY;
	private float speedX;
	private float speedY;
	private int life = 255;

	public Particle(int x, int y) {
		positionX = x;
		positionY = y;
		// speedX falls in [-8, 8) and speedY in (-12, 0], so every particle starts moving toward
		// negative y.
		speedX = rnd.nextFloat() * 16 - 8;
		speedY = -rnd.nextFloat() * 12;
	}

	public void update() {
		positionX += speedX;
		positionY += speedY;
		speedY += GRAVITY;
		// From 255 the life is 5 after ten updates and is clamped to 0 on the eleventh.
		life -= LIFE_STEP;
		if (life < 0)
			life = 0;
	}

	public int getLife() {
		return life;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}
}
