package fingerprintserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the fingerprint server (http://fingerprinting.example:8078), which can't be had
 * here. It answers POST /fingerprint/?acode=CODE, whose body is "bin code time" triples, by voting
 * on the reference fingerprints its caller has added for that archive code.
 */
public class FingerprintServer {
	/**
	 * Fewest votes on one media and offset that count as a match: 5 s of audio from a media gets
	 * hundreds on its offset, other audio hits references only by chance, tens at most.
	 */
	private static final int MIN_VOTES = 100;

	/**
	 * A time in ms of a media.
	 */
	private record MediaTime(String mediaId, long time) {
	}

	private final HttpServer server;
	// archive code -> "bin code" -> where each such reference fingerprint lies
	private final Map<String, Map<String, List<MediaTime>>> archives = new HashMap<>();

	/**
	 * Listens on 127.0.0.1:8078 until stop.
	 */
	public FingerprintServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8078), 0);
		server.createContext("/fingerprint/", this::match);
		server.start();
	}

	/**
	 * Holds the reference fingerprints of a media, given as "bin code time" triples joined by
	 * spaces, times in ms of the media.
	 */
	public synchronized void add(String archiveCode, String mediaId, String triples) {
		Map<String, List<MediaTime>> references = archives.computeIfAbsent(archiveCode, k -> new HashMap<>());
		String[] t = triples.trim().split(" ");
		for (int i = 0; i < t.length; i += 3) {
			references.computeIfAbsent(t[i] + " " + t[i + 1], k -> new ArrayList<>())
					.add(new MediaTime(mediaId, Long.parseLong(t[i + 2])));
		}
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void match(HttpExchange exchange) throws IOException {
		Map<String, List<MediaTime>> references = archives.get(exchange.getRequestURI().getQuery().substring("acode=".length()));
		int status = 8; // FAILED_INVALID_ARCHIVE_CODE
		String mediaId = "";
		long timecode = -1;
		if (references != null) {
			// votes per media and offset, the media's time at the start of the query
			Map<MediaTime, Integer> votes = new HashMap<>();
			String[] t = new String(exchange.getRequestBody().readAllBytes()).trim().split(" ");
			for (int i = 0; i < t.length; i += 3) {
				long time = Long.parseLong(t[i + 2]);
				for (MediaTime reference : references.getOrDefault(t[i] + " " + t[i + 1], List.of())) {
					votes.merge(new MediaTime(reference.mediaId(), reference.time() - time), 1, Integer::sum);
				}
			}
			status = 7; // FAILED_NO_MATCH
			int most = MIN_VOTES - 1;
			for (Map.Entry<MediaTime, Integer> vote : votes.entrySet()) {
				if (vote.getValue() > most) {
					most = vote.getValue();
					status = 0; // SUCCESS
					mediaId = vote.getKey().mediaId();
					timecode = vote.getKey().time();
				}
			}
		}
		byte[] body = String.format("{\"status_code\":%d,\"media_id\":\"%s\",\"timecode\":%d}", status, mediaId, timecode).getBytes();
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
