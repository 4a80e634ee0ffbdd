/*
 * The constructor parses the address once, and open starts a StorageConnection. The connection's
 * thread calls runLoop and then the inherited command loop, and its receive thread calls onMessage
 * for each reply or event. The handle methods run on the command thread and write requests through
 * writer, which runLoop sets before anything else. onMessage turns each reply into ClipList,
 * MediaEntryList, TimedItem or ProbeResult objects for the client, and stream builds the HTTP
 * location of a clip for the client.
 */
package com.melberen.vdb;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Client of the camera's clip database, which LocalStorage opens: the buffered (page 0) and marked
 * (page 1) clips and the playlists (pages 2 and up), each clip's thumbnail, and the changes the
 * camera reports. Requests are written on the connection's thread from the command queue; replies
 * and events are read on its receive thread and handed to the client listener.
 * Downloads probe a clip (below): app "probe 0 page id" -> camera "probe n page id k", whose body's
 * first k bytes are stream rows "type durationMs size url" (the url's path on the camera's HTTP
 * server, the preview's) and the rest the clip's thumbnail JPEG; a playlist: "probe 0 page" ->
 * "probe n page k", one stream of its clips one after another and its first clip's JPEG.
 *
 * Wire format (TCP, both ways): a message is one ASCII line "verb length arg ...\n" of words
 * separated by single spaces, followed by length bytes of body. Args are decimal numbers. A body
 * is a JPEG or text, one row a line: a clip row is "id startMillis durationMs", a playlist row
 * "page count totalMs".
 *   app -> camera: "playlists 0"; "list 0 page"; "thumb 0 page id"; "poster 0 page" (the
 *   thumbnail of the page's first clip); "delete 0 page id" (a clip) and "delete 0 page" (clears the
 *   page); "mark 0 page id target" (puts the clip on page target); "track 0 page index" (the
 *   playlist's clip at index).
 *   camera -> app: "playlists n" + playlist rows; "list n page" + clip rows; "thumb n page id" +
 *   JPEG; events "added n page" + clip row, "updated n page" + clip row, "removed 0 page id",
 *   "cleared 0 page"; "track n page index" + clip row.
 * A clip's bytes: HTTP GET /clip/page/id on the port before this one (the preview's server).
 */
public final class StorageClipSender extends CommandSender {
	private final InetSocketAddress address;
	private StorageConnection connection;
	/** the connection whose thread runs the command loop */
	private StorageConnection writer;

	/**
	 * address: the camera's clip database as "host:port"
	 */
	public StorageClipSender(ClientListener client, String address) {
		super(client);
		// Splits at the last colon, so "host:7000" gives host "host" and port 7000; an address
		// without a colon throws.
		int colon = address.lastIndexOf(':');
		this.address = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
	}

	/**
	 * Connects, unless connected; name names the connection's threads.
	 */
	public void open(String name) {
		// A second open while connected does nothing.
		if (connection == null) {
			connection = new StorageConnection(this, name, address);
			connection.connect(null);
		}
	}

	public void stop() {
		if (connection != null) {
			// Dropped so that the next open builds a fresh connection.
			connection.close();
			connection = null;
		}
	}

	/** empties a clip page (0 buffered, 1 marked) until the camera's list arrives */
	public void clearTrack(int page) {
		// The client gets an empty list for the page at once.
		client.onSource(new ClipList(1, page));
	}

	/** empties the playlists until the camera's arrive */
	public void clearAll() {
		client.onTracks(new MediaEntryList());
	}

	/** On the connection's thread: asks for the pages, then sends the queued requests. */
	void runLoop(StorageConnection conn, Thread thread) throws IOException, InterruptedException {
		// Set first, because every request from the handle methods goes through writer.
		writer = conn;
		// The playlists and both clip pages are asked for before any queued command.
		conn.request("playlists");
		conn.request("list", 0);
		conn.request("list", 1);
		runLoop(thread);
	}

	/**
	 * Parses a clip row: "7 90500 3000" gives id 7, startMs 90500, durationMs 3000 and 90 whole
	 * seconds.
	 */
	private static TimedItem clip(int page, String row) {
		String[] f = row.split(" ");
		long start = Long.parseLong(f[1]);
		// height holds the start in seconds (the rows show it), startMs the start in ms
		TimedItem item = new TimedItem(page, Integer.parseInt(f[0]), (int) (start / 1000));
		item.durationMs = Integer.parseInt(f[2]);
		item.startMs = start;
		return item;
	}

	/**
	 * One message from the camera, on the receive thread.
	 */
	void onMessage(String[] words, byte[] body) {
		// Two-word messages such as "playlists n" have no page and get 0.
		int page = words.length > 2 ? Integer.parseInt(words[2]) : 0;
		// An empty body yields no rows; splitting it would give one empty row that parseInt
		// rejects.
		String[] rows = body.length == 0 ? new String[0] : new String(body).split("\n");
		switch (words[0]) {
		case "playlists":
			MediaEntryList state = new MediaEntryList();
			for (String row : rows) {
				String[] f = row.split(" ");
				MediaEntry entry = new MediaEntry();
				// The row "2 5 60000" gives page 2, holding 5 clips of 60000 ms in all.
				entry.index = Integer.parseInt(f[0]);
				entry.count = Integer.parseInt(f[1]);
				entry.timeMs = Integer.parseInt(f[2]);
				state.items.add(entry);
			}
			// last is set to the number of playlists read.
			state.last = state.items.size();
			client.onTracks(state);
			break;
		case "list":
			ClipList list = new ClipList(1, page);
			for (String row : rows) {
				list.append(clip(page, row));
			}
			client.onSource(list);
			break;
		case "thumb":
			// words[3] is the clip id, and the JPEG body goes to the client as the chunk's data.
			client.onData(new Chunk(new ClipKey(1, page, Integer.valueOf(words[3])), 0, 0, 0, false), body);
			break;
		case "added":
			// a playlist's clip is inserted at its end
			TimedItem added = clip(page, rows[0]);
			added.width = Integer.MAX_VALUE;
			// Update kind 1 is used for a clip page (0 or 1) and kind 4 for a playlist.
			client.onTrackUpdate(page < 2 ? 1 : 4, false, added);
			break;
		case "updated":
			// Kind 2 is used for a changed clip on any page.
			client.onTrackUpdate(2, false, clip(page, rows[0]));
			break;
		case "track":
			TimedItem track = clip(page, rows[0]);
			// The clip row gives the stream's key, start and length; words[3] is its index in the
			// playlist.
			stream(track.parent, track.startMs, track.durationMs, Integer.parseInt(words[3]));
			break;
		case "removed":
			client.onInfo(new ClipKey(1, page, Integer.valueOf(words[3])));
			break;
		case "probe":
			// a playlist's probe names no clip (flag 8): one stream of its clips one after another
			ProbeResult probe = new ProbeResult(new ClipKey(1, page, words.length > 4 ? Integer.valueOf(words[3]) : null));
			probe.flags = words.length > 4 ? 0 : 8;
			int k = Integer.parseInt(words[words.length - 1]);
			// Only the first two rows are read: the first into videoInfo and the second into
			// audioInfo.
			String[] streams = new String(body, 0, k).split("\n");
			for (int i = 0; i < streams.length && i < 2; i++) {
				String[] f = streams[i].split(" ");
				StreamInfo stream = i == 0 ? probe.videoInfo : probe.audioInfo;
				stream.type = Integer.parseInt(f[0]);
				stream.length = Integer.parseInt(f[1]);
				stream.size = Long.parseLong(f[2]);
				stream.name = f[3];
			}
			// The bytes after k are the thumbnail JPEG.
			probe.data = java.util.Arrays.copyOfRange(body, k, body.length);
			client.onProbe(probe);
			break;
		case "cleared":
			// A cleared clip page is replaced by an empty list; a cleared playlist is reported by
			// its page number through onProgress.
			if (page < 2) {
				client.onSource(new ClipList(1, page));
			} else {
				client.onProgress(page);
			}
			break;
		}
	}

	@Override
	protected void sendCommand(int id, Object data) {
	}

	/** hands the client the stream of a clip (offset: ms of its start; index: its place in a playlist, else -1) */
	private void stream(ClipKey key, long offset, int length, int index) {
		MediaInfo info = new MediaInfo(this, key);
		// The HTTP server listens one port below the database: port 7000, page 1 and clip 7 give
		// port 6999 and path /clip/1/7.
		info.title = "http://" + address.getHostString() + ":" + (address.getPort() - 1) + "/clip/" + key.pageIndex + "/" + key.tag;
		// The offset is carried in duration and the length in format.
		info.duration = offset;
		info.format = length;
		info.index = index;
		client.onMediaInfo(info);
	}

	/** a clip's thumbnail; a seek (size 2) is answered at once, the stream being the camera's whole clip */
	@Override
	protected void handleChunkRequest(ChunkRequest request) throws IOException {
		ClipKey key = request.chunk.target;
		// Nothing is sent for a seek, so the queue is acknowledged here and the next command can
		// go.
		if (request.chunk.getSize() == 2) {
			client.onChunkData(request.chunk, null);
			queue.ack();
			return;
		}
		// The reply comes back to onMessage as a "thumb" message; the key tags used here are
		// Integer ids.
		writer.request("thumb", key.pageIndex, ((Integer) key.tag).intValue());
	}

	/** a playlist's clips and poster */
	@Override
	protected void handleIndex(int id) throws IOException {
		// id is the playlist's page number.
		writer.request("list", id);
		writer.request("poster", id);
	}

	/** deletes a clip, or clears the page of a key without one */
	@Override
	protected void handleOpen(ClipKey info) throws IOException {
		// A key without a tag clears the whole page.
		if (info.tag == null) {
			writer.request("delete", info.pageIndex);
		} else {
			writer.request("delete", info.pageIndex, ((Integer) info.tag).intValue());
		}
	}

	@Override
	protected void handleSeekRequest(SeekRequest request) throws IOException {
	}

	@Override
	protected void handleReadRequest(ReadRequest request) throws IOException {
	}

	@Override
	protected void handleSkipRequest(SkipRequest request) throws IOException {
	}

	@Override
	protected void handleRangeRequest(RangeRequest request) throws IOException {
	}

	@Override
	protected void handleResetRequest(ResetRequest request) throws IOException {
	}

	/** marks the clip: mode is the page to put it on */
	@Override
	protected void handleClipRequest(ClipRequest request) throws IOException {
		// request.mode is sent as the target page.
		writer.request("mark", request.target.pageIndex, ((Integer) request.target.tag).intValue(), request.mode);
	}

	/** the streams of a clip to download: probe; of a playlist (a key without a clip): probe page */
	@Override
	protected void handleTimeRequest(TimeRequest request) throws IOException {
		if (request.target.tag == null) {
			// The camera replies with a "probe" message, which onMessage turns into a ProbeResult.
			writer.request("probe", request.target.pageIndex);
		} else {
			writer.request("probe", request.target.pageIndex, ((Integer) request.target.tag).intValue());
		}
	}

	/** the stream of the playlist's clip at value (the playlist of the target clip) */
	@Override
	protected void handleParamRequest(ParamRequest request) throws IOException {
		// value is the clip's index in the playlist, and the reply is a "track" message.
		writer.request("track", request.target.pageIndex, request.value);
	}

	@Override
	protected void handleFrameRequest(FrameRequest request) throws IOException {
	}

	/** the stream of a clip's segment */
	@Override
	protected void handleSampleRequest(SampleRequest request) throws IOException {
		// No request goes to the camera; the segment's offset and length go straight to the client
		// with index -1.
		stream(request.target, request.offset, request.length, -1);
	}

	@Override
	protected void handlePendingPlay(PendingPlay pp) throws IOException {
	}

	@Override
	protected void handleValue(Integer value) throws IOException {
	}

	@Override
	protected void handleReset() throws IOException {
	}
}
