/*
 * Stand-in for the android-binding library's StringObservable, which no package registry serves.
 */
package gueei.binding.observables;

import gueei.binding.Observable;

public class StringObservable extends Observable<String> {
	public StringObservable(String initValue) {
		super(initValue);
	}
}
