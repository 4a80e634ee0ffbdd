/*
 * Exercises the camera's socket protocol, with the test playing the camera. Before each test a
 * Camera connects to a loopback ServerSocket and the accepted socket is kept, so the test reads
 * what the camera sends and writes what it receives. Packets are framed in 128-byte blocks: a
 * little-endian int total length at byte 0, the byte count beyond 128 at byte 4, then the XML from
 * byte 8 and zero padding. readPacket, reply, intAt and putInt build and parse that frame, and
 * AppHost.runUntil waits until the camera state reflects a reply.
 */
package com.melberen.ccam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melberen.viditcam.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The ccam protocol of CcamClient and CcamConnection, as a Camera drives it, against a loopback
 * server playing the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CcamConnectionTest {
	private ServerSocket server;
	private Socket socket;
	private DataInputStream in;
	private Camera camera;

	@Before
	public void connect() throws IOException {
		// Port 0 lets the system choose a free port, read back with getLocalPort; a backlog of 1
		// is enough for the single camera.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		camera = new Camera("CameraNet", InetAddress.getLoopbackAddress(), server.getLocalPort());
		camera.connect();
		socket = server.accept();
		// A read with nothing to read fails after five seconds instead of hanging the test.
		socket.setSoTimeout(5000);
		in = new DataInputStream(socket.getInputStream());
	}

	@After
	public void close() throws IOException {
		camera.close();
		socket.close();
		server.close();
	}

	@Test
	public void commandLeavesFramedAndReplyUpdatesState() throws Exception {
		byte[] packet = readPacket();
		// The first command fits in one block: total length 128 and no extra bytes.
		assertEquals(128, packet.length);
		assertEquals(128, intAt(packet, 0));
		assertEquals(0, intAt(packet, 4));
		// the first initial request; the rest of the packet is zero padding
		String xml = new String(packet, 8, 120, StandardCharsets.UTF_8).replace("\0", "");
		assertTrue(xml, xml.startsWith("<?xml"));
		assertTrue(xml, xml.contains("<cmd act=\"ECMD0.14\" p1=\"\" p2=\"\" />"));

		reply("ECMD0.5", "Kitchen", "");
		reply("ECMD2.4", "2", "");
		assertTrue(AppHost.runUntil(() -> camera.getState().name.equals("Kitchen") && camera.getState().format == 2, 5000));
	}

	@Test
	public void packetsPastTheFirst128BytesCarryTheirLength() throws Exception {
		// The count must match the number of packets the camera sends after connecting, or the
		// next read lands on the wrong packet.
		skipPackets(12);
		StringBuilder name = new StringBuilder();
		// Forty parts of 7 or 8 characters, camera0 to camera39, make a 310-character name, well
		// past one block.
		for (int i = 0; i < 40; i++) {
			name.append("camera").append(i);
		}
		camera.setName(name.toString());
		byte[] packet = readPacket();
		assertTrue(packet.length > 128);
		assertEquals(packet.length, intAt(packet, 0));
		assertEquals(packet.length - 128, intAt(packet, 4));
		assertTrue(new String(packet, StandardCharsets.UTF_8).contains("act=\"ECMD0.6\" p1=\"" + name + "\""));
		// a short command after it starts from a zeroed header
		camera.setName("Porch");
		packet = readPacket();
		assertEquals(0, intAt(packet, 4));
		assertTrue(new String(packet, StandardCharsets.UTF_8).contains("act=\"ECMD0.6\" p1=\"Porch\""));

		reply("ECMD0.5", name.toString(), "");
		assertTrue(AppHost.runUntil(() -> camera.getState().name.equals(name.toString()), 5000));
	}

	@Test
	public void emptyBatteryReplyAsksAgainAfterASecond() throws Exception {
		skipPackets(12);
		reply("ECMD0.19", "", "");
		long start = System.currentTimeMillis();
		// Waits until a whole header is buffered. The 900 ms check leaves slack below the
		// one-second delay the test name states.
		assertTrue(AppHost.runUntil(() -> available() >= 128, 5000));
		assertTrue(System.currentTimeMillis() - start >= 900);
		assertTrue(new String(readPacket(), StandardCharsets.UTF_8).contains("ECMD0.14"));
	}

	@Test
	public void stateCopiesOnlyWhenTheVersionMoved() {
		StateHolder source = new StateHolder();
		StateHolder copy = new StateHolder();
		// copyTo reports whether anything changed since the last copy: false before any set, true
		// once after changes, then false again.
		assertFalse(source.copyTo(copy));
		assertFalse(source.setName("No Named"));
		assertTrue(source.setName("Kitchen"));
		assertFalse(source.setName("Kitchen"));
		// the record duration counts as a change even when it repeats
		assertTrue(source.setRecordDuration(5));
		assertTrue(source.setRecordDuration(5));
		assertTrue(source.copyTo(copy));
		assertEquals("Kitchen", copy.name);
		assertFalse(source.copyTo(copy));
	}

	private int available() {
		try {
			return in.available();
		} catch (IOException e) {
			// An error yields -1, which keeps the wait condition false.
			return -1;
		}
	}

	private void skipPackets(int count) throws IOException {
		for (int i = 0; i < count; i++) {
			readPacket();
		}
	}

	private byte[] readPacket() throws IOException {
		byte[] head = new byte[128];
		in.readFully(head);
		// The extra length at byte 4 says how many bytes follow the block; for example, a 438-byte
		// packet carries 310.
		int extra = intAt(head, 4);
		byte[] packet = new byte[128 + extra];
		System.arraycopy(head, 0, packet, 0, 128);
		in.readFully(packet, 128, extra);
		return packet;
	}

	/** one reply framed as CcamConnection frames a command */
	private void reply(String act, String p1, String p2) throws IOException {
		byte[] xml = ("<?xml version='1.0' encoding='UTF-8' ?><ccev><cmd act=\"" + act + "\" p1=\"" + p1 + "\" p2=\"" + p2 + "\" /></ccev>").getBytes(StandardCharsets.UTF_8);
		// Short replies are padded to 128 bytes; a 200-byte XML gives a 208-byte packet with 80
		// extra.
		byte[] packet = new byte[Math.max(128, 8 + xml.length)];
		System.arraycopy(xml, 0, packet, 8, xml.length);
		putInt(packet, 0, packet.length);
		putInt(packet, 4, packet.length - 128);
		OutputStream out = socket.getOutputStream();
		out.write(packet);
		out.flush();
	}

	private static int intAt(byte[] b, int pos) {
		// Little-endian: the bytes 0x80, 0, 0, 0 read as 128.
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
	}

	private static void putInt(byte[] b, int pos, int value) {
		for (int i = 0; i < 4; i++) {
			// Writes the low byte first, the order intAt reads.
			b[pos + i] = (byte) (value >> (8 * i));
		}
	}
}
