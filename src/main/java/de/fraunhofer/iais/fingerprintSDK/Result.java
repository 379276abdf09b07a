package de.fraunhofer.iais.fingerprintSDK;

/**
 * The self type R lets setError and init return the concrete result class, so callers can write
 * "return result.setError();".
 */
public interface Result<R extends Result<?>> {

	/**
	 * Set result-object to error
	 * @return Returns the result-object.
	 */
	public R setError();

	/**
	 * Set result-object to error
	 * @param status
	 *            status the error-object will have
	 * @return Returns the result-object.
	 */
	public R setError(Status status);

	/**
	 * Returns the kind of error the result holds.
	 * @return Returns the kind of error the result holds.
	 */
	public Status getStatus();

	/**
	 * Initialize the Result with json data.
	 *
	 * @param data
	 *            to be parsed and stores in the {@link Result}.
	 * @return the {@link Result}
	 */
	public R init(String data);

}
