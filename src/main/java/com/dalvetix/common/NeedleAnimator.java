/*
 * Rotates a gauge needle image to the angle for a speed, and can make other views pulse.
 * getRotationForSpeed maps speed onto 0 to 270 degrees in piecewise linear bands. rotateTo
 * animates from the last angle it set to the new one and stores that angle in currentDegrees, so
 * each call continues from where the previous one ended.
 */
package com.dalvetix.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 测试仪表指针动画
 *
 */
public class NeedleAnimator 
{
	/**
	 * 当前角度
	 */
	private float currentDegrees;
	
	/**
	 * 指针
	 */
	private ImageView imageView;
	
	/**
	 * 旋转动画
	 */
	private RotateAnimation animation;
	
	/**
	 * 构造函数
	 * @param iv
	 */
	public NeedleAnimator(ImageView iv)
	{
		this.currentDegrees = 0;
		this.imageView = iv;
	}
	
	/**
	 * 获得速度角度
	 * @param speed
	 * @return
	 */
	public float getRotationForSpeed(float speed)
	{
		// Speeds of 0 or below, and NaN, match no band and give 0 degrees.
		double degree = 0;
	
		if(speed > 5000){
			degree = 270;
		}else if(speed > 3000 && speed <= 5000){
			degree = 249.75 + ((speed - 3000) / 2000)*20.25;
		}else if(speed > 1000 && speed <= 3000){
			degree = 229.50 + ((speed - 1000) / 2000)*20.25;
		}else if(speed > 500 && speed <= 1000){
			degree = 209.25 + ((speed - 500) / 500)*20.25;
		}else if(speed > 300 && speed <= 500){
			degree = 168.75 + ((speed - 300) / 200)*40.5;
		}else if(speed > 100 && speed <= 300){
			// For example, speed 200 gives 135 + 100 * 27 / 160 = 151.875 degrees. The bands meet:
			// speed 300 gives 168.75 here, which is where the next band starts.
			degree = 135.00f + (speed - 100) * 27 / 160;
		}else if(speed > 50 && speed <= 100){
			degree = 90.00f + (speed - 50) / 10 * 9;
		}else if(speed > 20 && speed <= 50){
			degree = 45.00f + (speed - 20) / 30 * 45;
		}else if(speed > 0 && speed <= 20){
			degree = speed / 20 * 45;
		}
		
		return (float) degree;
	} 	
	
	/**
	 * 旋转
	 * @param speed
	 * @param duration
	 */
	public void rotateTo(float speed,int duration)
	{
		float degrees = getRotationForSpeed(speed);
		
		//重置前先释放
		this.animation = null;
		// The needle turns around its own centre (0.5, 0.5 of its size), and fillAfter keeps it at
		// the end angle once the animation stops.
		this.animation = new RotateAnimation(currentDegrees, degrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.animation.setFillAfter(true);
		this.animation.setInterpolator(new DecelerateInterpolator());
		// A speed of exactly 0 always takes 1500 ms, whatever duration is passed.
		if(speed==0){
			this.animation.setDuration(1500);
		}else{
			this.animation.setDuration(duration);
		}
		this.imageView.startAnimation(animation);
		// Stored as soon as the animation starts, so a call made mid-animation starts from this
		// target angle and not from where the needle is visibly drawn.
		this.currentDegrees = degrees;
	}

	/**
	 * 渐显
	 * @param view
	 */
	public void fadeIn(View view)
	{
		AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setFillAfter(false);  
        animation.setDuration(2000);
        // Repeats without end, fading from transparent to opaque every 2 s, until stopAnimation
        // clears it.
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
	}
	
	public void stopAnimation(View view){
		  view.clearAnimation();
	}
}
