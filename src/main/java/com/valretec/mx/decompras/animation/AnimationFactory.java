package com.valretec.mx.decompras.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Cambia la vista mostrada de un ViewAnimator con un deslizamiento horizontal.
 */
public class AnimationFactory {

	private static final long DURATION = 300;

	/**
	 * LEFT_RIGHT: la vista nueva entra por la izquierda y la actual sale por la derecha.
	 */
	public enum FlipDirection {
		LEFT_RIGHT
	}

	/**
	 * Muestra la siguiente vista del ViewAnimator.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		setAnimations(viewAnimator);
		viewAnimator.showNext();
	}

	/**
	 * Muestra la vista que esta en la posicion childIndex.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir, int childIndex) {
		setAnimations(viewAnimator);
		viewAnimator.setDisplayedChild(childIndex);
	}

	private static void setAnimations(ViewAnimator viewAnimator) {
		float from = -1f;
		Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		inAnimation.setDuration(DURATION);
		Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -from,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		outAnimation.setDuration(DURATION);
		viewAnimator.setInAnimation(inAnimation);
		viewAnimator.setOutAnimation(outAnimation);
	}
}
