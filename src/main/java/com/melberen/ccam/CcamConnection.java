/*
 * Runs the socket traffic for a CcamClient in two loops. The send loop takes commands and
 * scheduled slots from the owner's queue and serialises each network command as a small XML
 * document inside a length-framed packet of at least 128 bytes. The receive loop reads packets
 * with the same framing, parses their cmd elements, updates the owner's state, and schedules a
 * tick when anything changed. The owner's queue, state and changed flag are shared by both loops
 * and by the client.
 */
package com.melberen.ccam;

import android.util.Xml;

import com.melberen.common.CommandSlot;
import com.melberen.common.SocketConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

final class CcamConnection extends SocketConnection {

	final CcamClient owner;

	public CcamConnection(CcamClient owner, String name, InetSocketAddress endpoint) {
		super(name, endpoint);
		this.owner = owner;
	}

	@Override
	public final void onConnected() {
		owner.onConnected();
	}

	@Override
	public final void onDisconnected() {
		owner.onDisconnected();
	}

	/**
	 * Reuses one packet builder, serializer and slot for every iteration, and returns only when
	 * interrupted or when a local stop command arrives.
	 */
	@Override
	public final void connectLoop(Thread thread) throws IOException, InterruptedException {
		PacketBuilder pb = new PacketBuilder();
		XmlSerializer serializer = Xml.newSerializer();
		CommandSlot commandSlot = new CommandSlot();

		while (! thread.isInterrupted()) {
			owner.queue.take(commandSlot);

			if (commandSlot.payload == null) {
				// scheduled event without a command
				switch (commandSlot.slot) {
				// Slot 0 is scheduled by the receive loop after a packet changed state.
				case 0:
					owner.onTick();
					break;
				// Slot 1 is scheduled when a battery-status reply lacks a parameter, so the (0,
				// 14) request is sent again.
				case 1:
					owner.enqueueBare(0, 14);
					break;
				}
				continue;
			}

			Command cmd = (Command) commandSlot.payload;

			if (cmd.group != -1) {
				// send command
				pb.reset();
				// The XML goes after room kept for the header, so the length fields can be written
				// once the body size is known.
				pb.skipHeader();
				serializer.setOutput(pb, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "ccev");
				serializer.startTag(null, "cmd");
				// Locale.US keeps the digits ASCII, so group 2 and id 6 always give "ECMD2.6".
				serializer.attribute(null, "act", String.format(Locale.US, "ECMD%1$d.%2$d", cmd.group, cmd.id));
				serializer.attribute(null, "p1", cmd.param1);
				serializer.attribute(null, "p2", cmd.param2);
				serializer.endTag(null, "cmd");
				serializer.endTag(null, "ccev");
				serializer.endDocument();

				// header: total length at 0, length beyond the first 128 bytes at 4
				int data_len = pb.getLength();
				int total_len = 0;
				// With 300 bytes, offset 0 gets 300, offset 4 gets 172, and 300 bytes are sent.
				// With 90 bytes, offset 0 gets 128, 38 zero bytes are appended, and 128 bytes are
				// sent.
				if (data_len >= 128) {
					pb.writeIntAt(0, data_len);
					pb.writeIntAt(4, data_len - 128);
					total_len = data_len;
				} else {
					total_len = 128;
					pb.writeIntAt(0, total_len);
					pb.padZeros(data_len, total_len - data_len);
				}

				owner.connection.sendPart(pb.getBuffer(), total_len);
				continue;
			}

			// local commands: 1 requests the initial state, 3 stops the loop
			boolean running = true;
			switch (cmd.id) {
			case 1:
			{
				// Queues the initial status queries in this order; each reply is later applied to
				// the state by the receive loop.
				owner.enqueueBare(0, 14);
				owner.enqueueBare(2, 2);
				owner.enqueueBare(2, 4);
				owner.enqueueBare(2, 5);
				owner.enqueueBare(2, 7);
				owner.enqueueBare(2, 11);
				owner.enqueueBare(2, 13);
				owner.enqueueBare(2, 8);
				owner.enqueueBare(2, 10);
				owner.enqueueBare(0, 37);
				owner.enqueueBare(2, 24);
				owner.enqueueBare(0, 27);
			}
			break;
			case 3:
				running = false;
				break;
			}

			// Leaving the loop returns from connectLoop.
			if (!running) {
				break;
			}
		}
	}

	/**
	 * Each pass handles one packet: a fixed 128-byte block, then any extra bytes that the header
	 * announces, then XML parsing limited to the declared length.
	 */
	@Override
	public final void receiveLoop(Thread thread) throws IOException {

		BufferedByteStream stream = new BufferedByteStream();

		XmlPullParser parser = Xml.newPullParser();

		try {
			while (!thread.isInterrupted()) {
				stream.clear();
				owner.changed = false;

				// READ HEADER
				byte[] buf = stream.getBuffer();
				// Offset 0 holds the total length and offset 4 the bytes beyond the first 128,
				// matching what connectLoop writes.
				owner.connection.readFully(buf, 0, 128);
				int header_len = stream.readIntAt(0);
				int data_len = stream.readIntAt(4);
				if (data_len > 0) {
					stream.ensureCapacity(128 + data_len);
					// The buffer is fetched again after growing, so the read goes into the current
					// array.
					buf = stream.getBuffer();
					owner.connection.readFully(buf, 128, data_len);
				}

				// Limits the parser to the declared length, so zero padding in short packets is
				// never parsed.
				stream.setLimit(header_len);

				// Parser
				parser.setInput(stream, "UTF-8");

				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (thread.isInterrupted()) {
						break;
					}

					switch (eventType) {
					case XmlPullParser.START_TAG:
						// cmd
						if (parser.getName().equals("cmd")) {
							String act = "";
							String p1 = "";
							String p2 = "";
							// Attributes are matched by position: act must come first, p1 second
							// and p2 third, or the value stays empty.
							int attrCount = parser.getAttributeCount();
							if (attrCount > 0) {
								if (parser.getAttributeName(0).equals("act")) {
									act = parser.getAttributeValue(0);
								}
								if (attrCount >= 2) {
									if (parser.getAttributeName(1).equals("p1")) {
										p1 = parser.getAttributeValue(1);
									}
									if (attrCount >= 3) {
										if (parser.getAttributeName(2).equals("p2")) {
											p2 = parser.getAttributeValue(2);
										}
									}
								}

								Matcher m = CcamClient.COMMAND_PATTERN.matcher(act);
								if (m.find() && m.groupCount() == 2) {
									int group = Integer.parseInt(m.group(1));
									int id = Integer.parseInt(m.group(2));

									switch (group) {
									case 0:
										switch (id) {
										case 2:
											// Each setter's result is ORed into changed, so
											// several updates in one packet lead to a single
											// scheduled tick.
											owner.changed |= owner.state.setFirmwareVersion(p1);
											break;
										case 5:
											owner.changed |= owner.state.setName(p1);
											break;
										case 9:
											{
												// Integer.parseInt throws NumberFormatException on
												// an empty or non-numeric parameter, and that
												// exception leaves receiveLoop.
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setMode(value);
											}
											break;
										case 13:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setRecordDuration(value);
											}
											break;
										case 16:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setClipCount(value);
											}
											break;
										case 17:
											{
												long value1, value2;
												// Here an empty parameter counts as 0 rather than
												// being parsed.
												value1 = p1.length() > 0 ? Long.parseLong(p1) : 0;
												value2 = p2.length() > 0 ? Long.parseLong(p2) : 0;
												owner.changed |= owner.state.setSpace(value1, value2);
											}
											break;
										case 18:
											{
												// The battery level is taken from p2, not p1.
												int value = Integer.parseInt(p2);
												owner.changed |= owner.state.setBatteryLevel(value);
											}
											break;
										case 19:
											// Battery Status
											{
												if (p1.length() != 0 && p2.length() != 0) {
													// "Full" maps to 0, "Not charging" to 1,
													// "Discharging" to 2 and "Charging" to 3; any other
													// text gives -1.
													int state = -1;
													if (p1.equals("Full")) {
														state = 0;
													} else if (p1.equals("Not charging")) {
														state = 1;
													} else if (p1.equals("Discharging")) {
														state = 2;
													} else if (p1.equals("Charging")) {
														state = 3;
													}
													int value = Integer.parseInt(p2);
													owner.changed |= owner.state.setCharge(state, value);
												} else {
													// If either parameter is missing, slot 1 is
													// scheduled with delay 1000, and the send loop then
													// queues (0, 14) again.
													owner.queue.schedule(1, 1000);
												}
											}
											break;
										case 21:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setSampleRate(value);
											}
											break;
										case 23:
											{
												int value1 = Integer.parseInt(p1);
												int value2 = Integer.parseInt(p2);
												owner.changed |= owner.state.setSize(value1, value2);
											}
											break;
										case 27:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setWifiMode(value);
											}
											break;
										case 28:
											{
												int count = Integer.parseInt(p1);
												owner.changed |= owner.state.setWifiNetworkCount(count);
												// A count of 3 queues index queries 0, 1 and 2; each
												// (0, 29) reply is passed to onStringEvent.
												for (int i = 0; i < count; ++i) {
													owner.enqueueNumeric(0, 29, i);
												}
											}
											break;
										case 29:
											owner.onStringEvent(p1);
											break;
										case 35:
											owner.onIntEvent(Integer.parseInt(p1));
											break;
										case 38:
											// The model name comes from p2.
											owner.changed |= owner.state.setModel(p2);
											break;
										default:
											break;
										}
										break;
									case 2:
										switch (id) {
										case 2:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setFormatMask(value);
											}
											break;
										case 4:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setFormat(value);
											}
											break;
										case 5:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setContrastMask(value);
											}
											break;
										case 7:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setContrast(value);
											}
											break;
										case 8:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setSaturation(value);
											}
											break;
										case 10:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setRecordFlags(value);
											}
											break;
										case 11:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setExposureMask(value);
											}
											break;
										case 13:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setExposure(value);
											}
											break;
										case 24:
											{
												int value = Integer.parseInt(p1);
												owner.changed |= owner.state.setChannels(value);
											}
											break;
										default:
											break;
										}
										break;
									}
								}
							}
						}
						break;
					}
				}

				if (owner.changed) {
					owner.changed = false;
					// The tick is scheduled with delay 100 on slot 0, and the send loop then calls
					// onTick.
					owner.queue.schedule(0, 100);
				}
			}
		} catch (XmlPullParserException e) {
			// The parser error becomes an IOException carrying only a fixed message; the original
			// exception is not attached.
			throw new IOException("XmlPullParserException");
		}
	}
}
