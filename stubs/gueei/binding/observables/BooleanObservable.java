/*
 * Stand-in for the android-binding library's BooleanObservable, which no package registry serves.
 */
package gueei.binding.observables;

import gueei.binding.Observable;

public class BooleanObservable extends Observable<Boolean> {
	public BooleanObservable(boolean initValue) {
		super(initValue);
	}
}
