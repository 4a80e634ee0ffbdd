/*
 * Stand-in for the Wi-Fi camera device, for runs and tests. Not part of the app.
 *
 * It runs on loopback (127.0.0.1) only: it announces itself over mDNS (jmDNS) as a SERVICE_TYPE
 * service whose port is its control server, and serves the ccam control protocol over TCP the way
 * com.melberen.ccam.CcamConnection frames and parses it, answering from its own state.
 * mDNS on loopback needs the multicast flag: `ip link set lo multicast on` (as root).
 * Its MJPEG preview is served over HTTP on 127.0.0.1 at the control port + 1: GET / is answered by
 * a multipart/x-mixed-replace stream of small JPEG frames (a grey picture with a moving block) with
 * their Content-Length, FRAME_DELAY ms apart, for as long as the client stays connected.
 * Device-side settings (setBattery, setMicOff, setLoopRecording) are sent at once to the connected
 * apps, as the camera reports a change of its own; setStorage makes a record start fail with the
 * event code of that storage state.
 * GET /clip/<page>/<id> on the same server answers the clip's bytes (sendClip), 404 for no such clip;
 * GET /clip/<page> the page's clips one after another (a playlist's download).
 * Its clip store (ClipStore) is served by ClipService on 127.0.0.1 at the control port + 2.
 *
 * Run: java stubs.camera.CameraStandIn [name [port]]; prints "port=<port>" and runs until stdin
 * closes or it is killed.
 */
package stubs.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public final class CameraStandIn {

	/** mDNS service type the camera announces and the app browses. */
	public static final String SERVICE_TYPE = "_ccam._tcp.local.";

	/** record modes as StateHolder.mode reads them: 0 idle, 3 recording */
	public static final int MODE_IDLE = 0;
	public static final int MODE_RECORDING = 3;

	/** storage states, each also the event code (0.35) a record start fails with */
	public static final int STORAGE_OK = 0;
	public static final int STORAGE_ABSENT = 1;
	public static final int STORAGE_FULL = 2;
	public static final int STORAGE_FAILING = 3;

	/** ms between two preview frames */
	public static final int FRAME_DELAY = 200;

	private final int requestedPort;
	private ServerSocket server;
	private ServerSocket streamServer;
	private ServerSocket clipServer;
	private JmDNS jmdns;
	private final List<Socket> clients = new ArrayList<Socket>();
	private final List<Socket> controls = new ArrayList<Socket>();	// control connections, for pushed changes
	private int viewers;			// open preview streams

	// the camera's own state
	private String name;
	private String model = "CCam-1";
	private String firmware = "1.0.7";
	private int mode = MODE_IDLE;
	private long recordStartMillis;
	private String batteryStatus = "Full";
	private int batteryPercent = 100;
	private int formatMask = 0x7;		// 2.2 supported formats, bit i = option i
	private int format = 0;			// 2.4
	private int contrastMask = 0x7;		// 2.5 supported contrast (quality) values
	private int contrast = 1;		// 2.7
	private int saturation = 0;		// 2.8
	private int recordFlags = 0;		// 2.10, bit 0x02 = loop recording
	private int exposureMask = 0x3;		// 2.11 supported exposure (colour) modes
	private int exposure = 0;		// 2.13
	private int channels = 1;		// 2.24
	private int wifiMode = 0;		// 0.27, 0 = access point, 1 = client
	private final List<String> wifiNetworks = new ArrayList<String>();	// 0.28 / 0.29
	private long clockSeconds;		// 0.33 p1
	private int clockZoneHours;		// 0.33 p2
	private long totalSpace = 30000;	// 0.17 p1
	private long freeSpace = 25000;		// 0.17 p2
	private int clipCount = 0;		// 0.16
	private final ClipStore clips = new ClipStore();
	private int storage = STORAGE_OK;
	private boolean micOff;			// 0.23 p1 = 1

	public CameraStandIn(String name) {
		this(name, 0);
	}

	public CameraStandIn(String name, int port) {
		this.name = name;
		this.requestedPort = port;
	}

	/**
	 * Opens the control server and the preview stream server beside it on 127.0.0.1 and announces
	 * the camera over mDNS. When the port after the control port is taken, another control port is
	 * picked.
	 */
	public synchronized void start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		int port = requestedPort;
		for (int tries = 0; true; tries++) {
			server = new ServerSocket();
			server.bind(new InetSocketAddress(loopback, port));
			streamServer = new ServerSocket();
			clipServer = new ServerSocket();
			try {
				streamServer.bind(new InetSocketAddress(loopback, server.getLocalPort() + 1));
				clipServer.bind(new InetSocketAddress(loopback, server.getLocalPort() + 2));
				break;
			} catch (BindException e) {
				closeQuietly(streamServer);
				closeQuietly(clipServer);
				closeQuietly(server);
				if (tries == 20) {
					throw e;
				}
				port = 0;
			}
		}
		Thread acceptor = new Thread(this::acceptLoop, "camera-stand-in-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		Thread streamAcceptor = new Thread(this::streamAcceptLoop, "camera-stand-in-stream-accept");
		streamAcceptor.setDaemon(true);
		streamAcceptor.start();
		Thread clipAcceptor = new Thread(this::clipAcceptLoop, "camera-stand-in-clip-accept");
		clipAcceptor.setDaemon(true);
		clipAcceptor.start();
		jmdns = JmDNS.create(loopback, "camera-stand-in");
		jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, name, server.getLocalPort(), "ccam camera stand-in"));
	}

	/** Unregisters the service and closes the server and every connection. */
	public void stop() {
		JmDNS dns;
		List<Socket> open;
		synchronized (this) {
			dns = jmdns;
			jmdns = null;
			open = new ArrayList<Socket>(clients);
			clients.clear();
			closeQuietly(server);
			closeQuietly(streamServer);
			closeQuietly(clipServer);
		}
		for (Socket s : open) {
			closeQuietly(s);
		}
		if (dns != null) {
			dns.unregisterAllServices();
			closeQuietly(dns);
		}
	}

	public synchronized int getPort() {
		return server.getLocalPort();
	}

	public synchronized String getName() { return name; }
	public synchronized int getMode() { return mode; }
	public synchronized int getFormat() { return format; }
	public synchronized int getContrast() { return contrast; }
	public synchronized int getExposure() { return exposure; }
	public synchronized int getWifiMode() { return wifiMode; }
	public synchronized List<String> getWifiNetworks() { return new ArrayList<String>(wifiNetworks); }
	public synchronized long getClockSeconds() { return clockSeconds; }
	public synchronized int getClockZoneHours() { return clockZoneHours; }
	public synchronized int getRecordFlags() { return recordFlags; }
	public synchronized int getChannels() { return channels; }
	public ClipStore getClips() { return clips; }
	public synchronized int getViewers() { return viewers; }

	/** Device-side change for tests: the connected apps hear it, and later battery replies carry it. */
	public synchronized void setBattery(String status, int percent) {
		batteryStatus = status;
		batteryPercent = percent;
		push(reply("ECMD0.18", "", Integer.toString(percent)), reply("ECMD0.19", status, Integer.toString(percent)));
	}

	/** Device-side storage state (STORAGE_*): a record start fails with it unless it is STORAGE_OK. */
	public synchronized void setStorage(int state) {
		storage = state;
	}

	public synchronized void setMicOff(boolean off) {
		micOff = off;
		push(reply("ECMD0.23", off ? "1" : "0", "0"));
	}

	public synchronized void setLoopRecording(boolean on) {
		recordFlags = on ? recordFlags | 0x02 : recordFlags & ~0x02;
		push(reply("ECMD2.10", Integer.toString(recordFlags), ""));
	}

	/** sends replies to every open control connection */
	private void push(String[]... replies) {
		for (Socket s : controls) {
			try {
				synchronized (s) {
					for (String[] r : replies) {
						s.getOutputStream().write(frame(r[0], r[1], r[2]));
					}
					s.getOutputStream().flush();
				}
			} catch (IOException e) {
				// the connection is closing; serve() drops it
			}
		}
	}

	private void acceptLoop() {
		try {
			while (true) {
				Socket s = server.accept();
				synchronized (this) {
					clients.add(s);
				}
				Thread t = new Thread(() -> serve(s), "camera-stand-in-client");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// server closed by stop()
		}
	}

	private void streamAcceptLoop() {
		try {
			while (true) {
				Socket s = streamServer.accept();
				synchronized (this) {
					clients.add(s);
					viewers++;
				}
				Thread t = new Thread(() -> stream(s), "camera-stand-in-stream");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// server closed by stop()
		}
	}

	/** Serves each clip client (ClipService) on its own thread until it goes or stop() closes it. */
	private void clipAcceptLoop() {
		ClipService service = new ClipService(clips);
		try {
			while (true) {
				Socket s = clipServer.accept();
				synchronized (this) {
					clients.add(s);
				}
				Thread t = new Thread(() -> {
					try {
						service.serve(s);
					} catch (IOException e) {
						// client gone or stop() closed the socket
					} finally {
						synchronized (this) {
							clients.remove(s);
						}
						closeQuietly(s);
					}
				}, "camera-stand-in-clips");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// server closed by stop()
		}
	}

	/** Answers GET / with frames until the client goes or stop() closes the socket. */
	private void stream(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			// the request's headers end with an empty line
			String request = in.readLine();
			String line = request;
			while (line != null && !line.isEmpty()) {
				line = in.readLine();
			}
			if (request != null && request.startsWith("GET /clip/")) {
				sendClip(out, request.split(" ")[1].split("/"));
				return;
			}
			out.write(("HTTP/1.0 200 OK\r\n"
					+ "Content-Type: multipart/x-mixed-replace; boundary=frame\r\n"
					+ "Cache-Control: no-cache\r\n\r\n").getBytes("US-ASCII"));
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			for (int count = 0; true; count++) {
				Graphics2D g = image.createGraphics();
				g.setColor(Color.DARK_GRAY);
				g.fillRect(0, 0, 160, 120);
				g.setColor(Color.WHITE);
				g.fillRect((count * 8) % 140, 50, 20, 20);
				g.dispose();
				jpeg.reset();
				ImageIO.write(image, "jpg", jpeg);
				out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.size() + "\r\n\r\n").getBytes("US-ASCII"));
				jpeg.writeTo(out);
				out.write("\r\n".getBytes("US-ASCII"));
				out.flush();
				Thread.sleep(FRAME_DELAY);
			}
		} catch (IOException | InterruptedException e) {
			// client gone or stop() closed the socket
		} finally {
			synchronized (this) {
				clients.remove(s);
				viewers--;
			}
			closeQuietly(s);
		}
	}

	/**
	 * GET /clip/<page>/<id>: the clip's frames (its thumbnail with a moving block), one per
	 * FRAME_DELAY ms of its duration, as JPEGs one after another; 404 when there is no such clip.
	 * GET /clip/<page>: the same of each of the page's clips, one clip after another.
	 */
	private void sendClip(OutputStream out, String[] path) throws IOException {
		List<ClipStore.Clip> parts = new ArrayList<>();
		try {
			for (ClipStore.Clip c : clips.getPage(Integer.parseInt(path[2]))) {
				if (path.length < 4 || c.id == Integer.parseInt(path[3])) {
					parts.add(c);
				}
			}
		} catch (RuntimeException e) {
			// not a page and id: no such clip
		}
		if (parts.isEmpty()) {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (ClipStore.Clip clip : parts) {
			BufferedImage thumb = clip.thumbnail == null ? null : ImageIO.read(new ByteArrayInputStream(clip.thumbnail));
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			for (int count = 0; count < Math.max(1, clip.durationMs / FRAME_DELAY); count++) {
				Graphics2D g = image.createGraphics();
				g.setColor(Color.DARK_GRAY);
				g.fillRect(0, 0, 160, 120);
				g.drawImage(thumb, 0, 0, 160, 120, null);
				g.setColor(Color.WHITE);
				g.fillRect((count * 8) % 140, 50, 20, 20);
				g.dispose();
				ImageIO.write(image, "jpg", body);
			}
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: video/x-motion-jpeg\r\nContent-Length: " + body.size() + "\r\n\r\n").getBytes("US-ASCII"));
		body.writeTo(out);
		out.flush();
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			synchronized (this) {
				controls.add(s);
			}
			byte[] head = new byte[128];
			while (true) {
				in.readFully(head);
				int total = readInt(head, 0);
				int extra = readInt(head, 4);
				byte[] packet = head;
				if (extra > 0) {
					packet = new byte[128 + extra];
					System.arraycopy(head, 0, packet, 0, 128);
					in.readFully(packet, 128, extra);
				}
				int end = Math.min(total, packet.length);
				while (end > 8 && packet[end - 1] == 0) {
					end--;
				}
				XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(packet, 8, end - 8), "UTF-8");
				while (r.hasNext()) {
					if (r.next() == XMLStreamReader.START_ELEMENT && r.getLocalName().equals("cmd")) {
						String act = attr(r, "act");
						int dot = act.indexOf('.');
						int group = Integer.parseInt(act.substring(4, dot));
						int id = Integer.parseInt(act.substring(dot + 1));
						List<String[]> replies = answer(group, id, attr(r, "p1"), attr(r, "p2"));
						synchronized (s) {
							for (String[] reply : replies) {
								out.write(frame(reply[0], reply[1], reply[2]));
							}
							out.flush();
						}
					}
				}
			}
		} catch (IOException | XMLStreamException e) {
			// peer closed or stop() closed the socket
		} finally {
			synchronized (this) {
				clients.remove(s);
				controls.remove(s);
			}
			closeQuietly(s);
		}
	}

	/*
	 * Request -> reply table (request "group.id p1 p2" -> replies "act p1 p2"); ids are read off
	 * CcamClient (what it sends) and CcamConnection.receiveLoop (what each reply id sets).
	 * A setter sends the id just below the value it sets and is answered with the new value.
	 *
	 *  0.2              -> 0.2 firmware; 0.9 mode; 0.13 seconds recorded; 0.18 "" battery%   (status)
	 *  0.4              -> 0.5 name
	 *  0.6  name        -> name = p1; 0.5 name
	 *  0.8              -> 0.9 mode
	 *  0.10             -> start recording, mode 3; 0.9 3. With bad storage: 0.35 storage state; 0.9 0
	 *  0.11             -> stop recording, mode 0, its clip to the clip store; 0.9 0
	 *  0.12             -> 0.2 firmware
	 *  0.14             -> 0.2 firmware; 0.5 name; 0.9 mode; 0.18 "" battery%; 0.19 status battery%; 0.23 mic 0 (1 = off); 0.38 "" model
	 *  0.15             -> 0.16 clip count; 0.17 total free                                    (capacity)
	 *  0.27             -> 0.27 wifi mode
	 *  0.28             -> 0.28 count of client-mode networks
	 *  0.29 i           -> 0.29 network i
	 *  0.30 ssid pass   -> adds network (the app follows with 0.28)
	 *  0.31 ssid        -> removes network (the app follows with 0.28)
	 *  0.32 mode        -> wifi mode = p1; 0.27 wifi mode
	 *  0.33 secs tz     -> clock = p1, zone = p2
	 *  0.37             -> 0.38 "" model
	 *  0.25             -> powers off: stop()
	 *  0.26             -> reboots: drops every connection, stays announced
	 *  2.2 / 2.5 / 2.11 -> same id: supported format / contrast / exposure mask
	 *  2.4 / 2.7 / 2.8 / 2.10 / 2.13 / 2.24 -> same id: format / contrast / saturation / record flags / exposure / channels
	 *  2.3 / 2.6 / 2.9 / 2.12 / 2.23 v -> sets format / contrast / record flags / exposure / channels; 2.4 / 2.7 / 2.10 / 2.13 / 2.24 new value
	 *  anything else    -> no reply
	 *  Sent unasked when a setting changes: 0.18 / 0.19 battery, 0.23 mic, 2.10 record flags.
	 */
	private synchronized List<String[]> answer(int group, int id, String p1, String p2) {
		List<String[]> replies = new ArrayList<String[]>();
		switch (group + "." + id) {
		case "0.2":
			replies.add(reply("ECMD0.2", firmware, ""));
			replies.add(reply("ECMD0.9", Integer.toString(mode), ""));
			replies.add(reply("ECMD0.13", Long.toString(mode == MODE_RECORDING ? (System.currentTimeMillis() - recordStartMillis) / 1000 : 0), ""));
			replies.add(reply("ECMD0.18", "", Integer.toString(batteryPercent)));
			break;
		case "0.6":
			name = p1;
			// fall through
		case "0.4":
			replies.add(reply("ECMD0.5", name, ""));
			break;
		case "0.10":
			if (storage != STORAGE_OK) {
				replies.add(reply("ECMD0.35", Integer.toString(storage), ""));
			} else if (mode != MODE_RECORDING) {
				mode = MODE_RECORDING;
				recordStartMillis = System.currentTimeMillis();
			}
			replies.add(reply("ECMD0.9", Integer.toString(mode), ""));
			break;
		case "0.11":
			if (mode == MODE_RECORDING) {
				clipCount++;
				// stamped on the camera's own clock: the zone of its last clock sync, this machine's before one
				long zone = clockSeconds == 0 ? TimeZone.getDefault().getOffset(recordStartMillis) : clockZoneHours * 3600000L;
				clips.add(recordStartMillis + zone, (int) (System.currentTimeMillis() - recordStartMillis), thumbnail());
			}
			mode = MODE_IDLE;
			// fall through
		case "0.8":
			replies.add(reply("ECMD0.9", Integer.toString(mode), ""));
			break;
		case "0.12":
			replies.add(reply("ECMD0.2", firmware, ""));
			break;
		case "0.14":
			replies.add(reply("ECMD0.2", firmware, ""));
			replies.add(reply("ECMD0.5", name, ""));
			replies.add(reply("ECMD0.9", Integer.toString(mode), ""));
			replies.add(reply("ECMD0.18", "", Integer.toString(batteryPercent)));
			replies.add(reply("ECMD0.19", batteryStatus, Integer.toString(batteryPercent)));
			replies.add(reply("ECMD0.23", micOff ? "1" : "0", "0"));
			replies.add(reply("ECMD0.38", "", model));
			break;
		case "0.15":
			replies.add(reply("ECMD0.16", Integer.toString(clipCount), ""));
			replies.add(reply("ECMD0.17", Long.toString(totalSpace), Long.toString(freeSpace)));
			break;
		case "0.32":
			wifiMode = Integer.parseInt(p1);
			// fall through
		case "0.27":
			replies.add(reply("ECMD0.27", Integer.toString(wifiMode), ""));
			break;
		case "0.28":
			replies.add(reply("ECMD0.28", Integer.toString(wifiNetworks.size()), ""));
			break;
		case "0.29":
			replies.add(reply("ECMD0.29", wifiNetworks.get(Integer.parseInt(p1)), ""));
			break;
		case "0.30":
			wifiNetworks.remove(p1);
			wifiNetworks.add(p1);
			break;
		case "0.31":
			wifiNetworks.remove(p1);
			break;
		case "0.33":
			clockSeconds = Long.parseLong(p1);
			clockZoneHours = Integer.parseInt(p2);
			break;
		case "0.37":
			replies.add(reply("ECMD0.38", "", model));
			break;
		case "0.25":
			new Thread(this::stop, "camera-stand-in-power-off").start();
			break;
		case "0.26":
			for (Socket c : clients) {
				closeQuietly(c);
			}
			break;
		case "2.2":
			replies.add(reply("ECMD2.2", Integer.toString(formatMask), ""));
			break;
		case "2.3":
			format = Integer.parseInt(p1);
			// fall through
		case "2.4":
			replies.add(reply("ECMD2.4", Integer.toString(format), ""));
			break;
		case "2.5":
			replies.add(reply("ECMD2.5", Integer.toString(contrastMask), ""));
			break;
		case "2.6":
			contrast = Integer.parseInt(p1);
			// fall through
		case "2.7":
			replies.add(reply("ECMD2.7", Integer.toString(contrast), ""));
			break;
		case "2.8":
			replies.add(reply("ECMD2.8", Integer.toString(saturation), ""));
			break;
		case "2.9":
			recordFlags = Integer.parseInt(p1);
			// fall through
		case "2.10":
			replies.add(reply("ECMD2.10", Integer.toString(recordFlags), ""));
			break;
		case "2.11":
			replies.add(reply("ECMD2.11", Integer.toString(exposureMask), ""));
			break;
		case "2.12":
			exposure = Integer.parseInt(p1);
			// fall through
		case "2.13":
			replies.add(reply("ECMD2.13", Integer.toString(exposure), ""));
			break;
		case "2.23":
			channels = Integer.parseInt(p1);
			// fall through
		case "2.24":
			replies.add(reply("ECMD2.24", Integer.toString(channels), ""));
			break;
		default:
			break;
		}
		return replies;
	}

	/** a clip's thumbnail: a small JPEG like a preview frame */
	private static byte[] thumbnail() {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.WHITE);
		g.fillRect(70, 50, 20, 20);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", jpeg);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return jpeg.toByteArray();
	}

	private static String[] reply(String act, String p1, String p2) {
		return new String[] { act, p1, p2 };
	}

	/** Frames one command like CcamConnection.connectLoop: 8-byte header, XML, zero padding to 128. */
	static byte[] frame(String act, String p1, String p2) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(new byte[8]);
		try {
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(bytes, "UTF-8");
			w.writeStartDocument("UTF-8", "1.0");
			w.writeStartElement("ccev");
			w.writeEmptyElement("cmd");
			w.writeAttribute("act", act);
			w.writeAttribute("p1", p1);
			w.writeAttribute("p2", p2);
			w.writeEndElement();
			w.writeEndDocument();
			w.close();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
		int length = bytes.size();
		byte[] packet = new byte[Math.max(length, 128)];
		System.arraycopy(bytes.toByteArray(), 0, packet, 0, length);
		writeInt(packet, 0, packet.length);
		writeInt(packet, 4, length >= 128 ? length - 128 : 0);
		return packet;
	}

	private static String attr(XMLStreamReader r, String attrName) {
		String value = r.getAttributeValue(null, attrName);
		return value == null ? "" : value;
	}

	private static int readInt(byte[] b, int pos) {
		return (b[pos] & 0xff) | ((b[pos + 1] & 0xff) << 8) | ((b[pos + 2] & 0xff) << 16) | ((b[pos + 3] & 0xff) << 24);
	}

	private static void writeInt(byte[] b, int pos, int value) {
		b[pos] = (byte) value;
		b[pos + 1] = (byte) (value >> 8);
		b[pos + 2] = (byte) (value >> 16);
		b[pos + 3] = (byte) (value >> 24);
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws IOException {
		String name = args.length > 0 ? args[0] : "CCam";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		CameraStandIn camera = new CameraStandIn(name, port);
		camera.start();
		Runtime.getRuntime().addShutdownHook(new Thread(camera::stop));
		System.out.println("port=" + camera.getPort());
		System.out.flush();
		while (System.in.read() != -1) {
			// runs until stdin closes
		}
		camera.stop();
		System.exit(0);
	}
}
