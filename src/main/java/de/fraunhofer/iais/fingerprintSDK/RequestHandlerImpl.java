/*
 * Sends a list of fingerprints to the fingerprinting server as an HTTP POST and fills a
 * FingerprintResult from the reply. matchFingerprints joins the fingerprints into a text body,
 * getFingerprintRequest wraps that body in a POST addressed by the archive code, and
 * connectToServer executes the request. connectToServer reads the whole response body and hands it
 * to a ResponseParser callback, which here calls init on the same result object. Failures along
 * the way are recorded on the result through setError rather than thrown, so callers must check
 * the result's status.
 */
package de.fraunhofer.iais.fingerprintSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Real implementation of a {@link RequestHandler}
 */
class RequestHandlerImpl implements RequestHandler {
	private static final Logger LOGGER = LoggerFactory.getLogger("SDK." + RequestHandlerImpl.class.getSimpleName());
	/**
	 * The prefixes mark which method wrote a log line: CTS for connectToServer, GFPR for
	 * getFingerprintRequest and MFP for matchFingerprints.
	 */
	private static final String CTS = "cts: ";
	private static final String GFPR = "gfpr: ";
	private static final String MFP = "mfp: ";
	
	private static final String LOG_POST_REQUEST = "POST request";
	private static final String LOG_CONNECT_TO_SERVER = "connecting to server: ";
	private static final String LOG_SEND_REQUEST = "send request to server";
	private static final String LOG_RECEIVED_RESPONSE = "response received: ";
	private static final String LOG_MATCH_FP = "matching fingerprints";
	private static final String LOG_FP_MATCHED = "fingerprints matched, result: ";
	private static final String LOG_RECEIVE_CONTENT_BODY = "received content body: ";

	/**
	 * Receives the response body as one string; connectToServer calls it only after a 200 response
	 * whose entity is present.
	 */
	public interface ResponseParser {
		void parse(String content);
	}
	
	/**
	 * Uses a new client for each call and returns nothing: the outcome goes into result, either as
	 * an error status or through the parser. A connect timeout gives FAILED_TIMED_OUT, any other
	 * IOException gives FAILED_NO_ROUTE, and any other exception gives a plain setError.
	 */
	static void connectToServer(final Result<?> result, final HttpUriRequest request, final ResponseParser responseParser) {
		HttpResponse response;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			
			LOGGER.debug(CTS + LOG_CONNECT_TO_SERVER + request.getURI().toString());
			response = httpclient.execute(request);
			LOGGER.debug(CTS + LOG_SEND_REQUEST);
		} catch (ConnectTimeoutException e) {
			LOGGER.warn(CTS + "Could not connect to server: " + e.getMessage(), e);
			result.setError(Status.FAILED_TIMED_OUT);
			return;
		} catch (IOException e) {
			LOGGER.warn(CTS + "Could not connect to server: " + e.getMessage(), e);
			result.setError(Status.FAILED_NO_ROUTE);
			return;
		} catch (Exception e) {
			LOGGER.error(CTS + "Something went wrong very badly", e);
			result.setError();
			return;
		}
		// Any code other than 200, including other 2xx codes, counts as an error, and the body is
		// not read.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			LOGGER.warn(CTS + "Status code was {}", response.getStatusLine().getStatusCode());
			result.setError();
		} else {
			InputStream inputStream = null;
			BufferedReader in = null;
			try {
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					inputStream = responseEntity.getContent();
					in = new BufferedReader(
					        new InputStreamReader(inputStream));
					StringBuffer sb = new StringBuffer();
				    String line = "";
				    // readLine drops line terminators and the lines are appended without them, so
				    // a body "{a:1,\nb:2}" reaches the parser as "{a:1,b:2}".
				    while ((line = in.readLine()) != null) {
				        sb.append(line);
				    }
					String content = sb.toString();
					LOGGER.debug(CTS + LOG_RECEIVE_CONTENT_BODY + content);
					responseParser.parse(content);
				} else {
					LOGGER.error(CTS + "Response body not present");
					result.setError();
				}
			} catch (IllegalStateException e) {
				LOGGER.error(CTS + "Could not process the response body", e);
				result.setError();
			} catch (IOException e) {
				LOGGER.error(CTS + "Could not process the response body", e);
				result.setError();
			} catch (IllegalArgumentException e) {
				LOGGER.error(CTS + "Could not process the response body", e);
				result.setError();
			} finally {
				// A failure while closing also calls setError, even when parse has already
				// succeeded.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					LOGGER.error(CTS + "Could not process the response body", e);
					result.setError();
				}
			}
			LOGGER.debug(CTS + LOG_RECEIVED_RESPONSE + result.toString());
		}
		// Releases the connection, read or not, with the client's own connection manager.
		httpclient.getConnectionManager().shutdown();
	}

	/**
	 * Joins each fingerprint's toString with single spaces, trims the ends and appends a newline.
	 * For example, fingerprints "a" and "b" give "a b\n", and an empty list gives "\n". The
	 * StringEntity constructor declares UnsupportedEncodingException.
	 */
	private StringEntity createRequestBodyFromFingerprints(final List<Fingerprint> fingerprints) throws UnsupportedEncodingException {
		StringBuffer body = new StringBuffer();
		for (Fingerprint fingerprint : fingerprints) {
			body.append(fingerprint.toString());
			body.append(' ');
		}
		return new StringEntity(body.toString().trim() + "\n");
	}

	/**
	 * The URL is plain concatenation of address, port, prefix and archiveCode, with archiveCode
	 * inserted unencoded.
	 */
	private HttpUriRequest getFingerprintRequest(final StringEntity body, final String archiveCode) {
		LOGGER.debug(GFPR + LOG_POST_REQUEST);
		HttpPost request = new HttpPost(Configuration.SERVER_ADDRESS + Configuration.PORT_FINGERPRINTING
				+ Configuration.SERVER_FP_PREFIX + archiveCode);
		request.setEntity(body);
		return request;
	}
		
	@Override
	public FingerprintResult matchFingerprints(final List<Fingerprint> fingerprints, final String archiveCode) {
		LOGGER.debug(MFP +LOG_MATCH_FP + fingerprints.size());	
		
		// Both the error path and the parser callback write to this one object; it is final so
		// that the anonymous parser can capture it.
		final FingerprintResult result = new FingerprintResult();
		StringEntity body;
		try {
			body = createRequestBodyFromFingerprints(fingerprints);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(MFP + "Could not create request body", e);
			return result.setError();
		}
		// On success the parser fills the result from the raw body; on failure connectToServer has
		// already set an error on it.
		connectToServer(result, getFingerprintRequest(body, archiveCode), new ResponseParser() {
			@Override
			public void parse(String input) {
				result.init(input);
			}
		});
		
		LOGGER.debug(MFP + LOG_FP_MATCHED + result.toString());
		return result;
	}
}
