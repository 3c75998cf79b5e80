/*
 * Stand-in for the android-binding library's Observable, which no package registry serves: a
 * value that the app's screens get and set.
 */
package gueei.binding;

public class Observable<T> {
	private T value;

	public Observable(T initValue) {
		value = initValue;
	}

	public T get() {
		return value;
	}

	public void set(T newValue) {
		// Notifies no observers, unlike the library.
		value = newValue;
	}
}
