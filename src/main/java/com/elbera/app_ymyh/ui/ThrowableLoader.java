package com.elbera.app_ymyh.ui;

import android.content.Context;

import com.elbera.app_ymyh.util.Ln;
import com.github.kevinsawicki.wishlist.AsyncLoader;

/**
 * <p>
 * An {@link AsyncLoader} subclass which allows subclasses to specify methods
 * that throw exceptions.
 * </p>
 *
 * @param <D> the type of data that this Loader loads
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

	final private D defaultValue;

	/**
	 * This is set by each loadInBackground call and is null after a successful load.
	 */
	Exception exception;

	public ThrowableLoader(Context context, D defaultData) {
		super(context);

		this.defaultValue = defaultData;
	}

	/**
	 * Get exception thrown during the execution of
	 * {@link #loadData()}
	 *
	 * @return exception or null if none thrown
	 */
	public Exception getException() {
		return exception;
	}

	public abstract D loadData() throws Exception;

	@Override
	public final D loadInBackground() {
		// Clearing first keeps a successful load from reporting an earlier failure.
		exception = null;
		try {
			return loadData();
		} catch (Exception e) {
			Ln.error(e, "Exception loading data");
			exception = e;
			// Callers get defaultValue here and can only tell it from real data through
			// getException.
			return defaultValue;
		}
	}
}
