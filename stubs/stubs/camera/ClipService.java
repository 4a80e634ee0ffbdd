/*
 * The camera stand-in's clip database service: serves its ClipStore over TCP to the app's
 * com.melberen.vdb.StorageClipSender, in the wire format that class describes (a line
 * "verb length arg ...\n" and length bytes of body), and pushes the store's changes to each
 * connection. CameraStandIn runs it on 127.0.0.1 at the control port + 2.
 *
 * Request -> reply:
 *  playlists 0        -> playlists n + "page count totalMs" a line, for each playlist (pages 2..)
 *  list 0 page        -> list n page + "id startMillis durationMs" a line, for each clip
 *  probe 0 page id    -> probe n page id k + the clip's stream rows "type durationMs size url"
 *                        (k bytes: its one stream, format 2, GET /clip/page/id on the preview's
 *                        server, size about its frame count times its thumbnail) + its JPEG
 *  probe 0 page       -> probe n page k + the same of the playlist: one stream of its clips one
 *                        after another (GET /clip/page), and its first clip's JPEG
 *  thumb 0 page id    -> thumb n page id + the clip's JPEG (no reply without one)
 *  poster 0 page      -> thumb n page id + the JPEG of the page's first clip (none when empty)
 *  delete 0 page id   -> deletes the clip from the page (event removed); delete 0 page -> clears it (cleared)
 *  mark 0 page id to  -> puts the page's clip on page to (event added on page to)
 *  track 0 page index -> track n page index + the page's clip at index (none past its end)
 *  anything else      -> no reply
 * Events: added n page + clip line; updated n page + clip line; removed 0 page id; cleared 0 page.
 * Part of the camera stand-in (CameraStandIn), not of the app.
 */
package stubs.camera;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

final class ClipService {
	private final ClipStore store;

	ClipService(ClipStore store) {
		this.store = store;
	}

	private static String row(ClipStore.Clip clip) {
		return clip.id + " " + clip.startMillis + " " + clip.durationMs + "\n";
	}

	/** writes one message; events come from other threads, so the stream is the lock */
	private static void send(OutputStream out, String verb, String args, byte[] body) throws IOException {
		synchronized (out) {
			out.write((verb + " " + body.length + args + "\n").getBytes("US-ASCII"));
			out.write(body);
			out.flush();
		}
	}

	private static ClipStore.Clip find(List<ClipStore.Clip> page, int id) {
		for (ClipStore.Clip clip : page) {
			if (clip.id == id) {
				return clip;
			}
		}
		return null;
	}

	/** Serves one connection until it closes. */
	void serve(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		ClipStore.Listener listener = (verb, page, clip) -> {
			try {
				boolean row = verb.equals("added") || verb.equals("updated");
				send(out, verb, " " + page + (verb.equals("removed") ? " " + clip.id : ""), row ? row(clip).getBytes("US-ASCII") : new byte[0]);
			} catch (IOException e) {
				// the connection is gone; serve ends
			}
		};
		store.addListener(listener);
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] w = line.split(" ");
				in.skipBytes(Integer.parseInt(w[1]));
				int page = w.length > 2 ? Integer.parseInt(w[2]) : 0;
				List<ClipStore.Clip> clips = store.getPage(page);
				StringBuilder rows = new StringBuilder();
				switch (w[0]) {
				case "probe":
					// a clip, or without an id the playlist: its clips one after another
					ClipStore.Clip c = w.length > 3 ? find(clips, Integer.parseInt(w[3])) : clips.isEmpty() ? null : clips.get(0);
					if (c != null && c.thumbnail != null) {
						String id = w.length > 3 ? " " + c.id : "";
						long ms = 0, frames = 0;
						for (ClipStore.Clip p : w.length > 3 ? java.util.Collections.singletonList(c) : clips) {
							ms += p.durationMs;
							frames += Math.max(1, p.durationMs / CameraStandIn.FRAME_DELAY);
						}
						byte[] streams = ("2 " + ms + " " + frames * c.thumbnail.length + " /clip/" + page + id.replace(' ', '/') + "\n").getBytes("US-ASCII");
						byte[] body = java.util.Arrays.copyOf(streams, streams.length + c.thumbnail.length);
						System.arraycopy(c.thumbnail, 0, body, streams.length, c.thumbnail.length);
						send(out, "probe", " " + page + id + " " + streams.length, body);
					}
					break;
				case "playlists":
					List<List<ClipStore.Clip>> playlists = store.getPlaylists();
					for (int i = 0; i < playlists.size(); i++) {
						int total = 0;
						for (ClipStore.Clip clip : playlists.get(i)) {
							total += clip.durationMs;
						}
						rows.append(i + 2).append(' ').append(playlists.get(i).size()).append(' ').append(total).append('\n');
					}
					send(out, "playlists", "", rows.toString().getBytes("US-ASCII"));
					break;
				case "list":
					for (ClipStore.Clip clip : clips) {
						rows.append(row(clip));
					}
					send(out, "list", " " + page, rows.toString().getBytes("US-ASCII"));
					break;
				case "thumb":
				case "poster":
					ClipStore.Clip clip = w[0].equals("poster") ? (clips.isEmpty() ? null : clips.get(0)) : find(clips, Integer.parseInt(w[3]));
					if (clip != null && clip.thumbnail != null) {
						send(out, "thumb", " " + page + " " + clip.id, clip.thumbnail);
					}
					break;
				case "delete":
					if (w.length > 3) {
						store.remove(page, Integer.parseInt(w[3]));
					} else {
						store.clear(page);
					}
					break;
				case "mark":
					store.mark(find(clips, Integer.parseInt(w[3])), Integer.parseInt(w[4]));
					break;
				case "track":
					int index = Integer.parseInt(w[3]);
					if (index < clips.size()) {
						send(out, "track", " " + page + " " + index, row(clips.get(index)).getBytes("US-ASCII"));
					}
					break;
				default:
					break;
				}
			}
		} finally {
			store.removeListener(listener);
		}
	}
}
