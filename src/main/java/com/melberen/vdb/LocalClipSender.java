/*
 * Serves a folder of local video files and the download service's task list to a client through
 * the CommandSender request handlers. start() launches the scan thread and binds the service;
 * stop() unbinds and interrupts the thread. handleIndex sends the folder's files whose trailer
 * reads back, then the downloads. Chunk requests return a stored thumbnail, a decoded and
 * optionally scaled frame, or a download's bytes. One MediaMetadataRetriever is kept for the last
 * file opened.
 */
package com.melberen.vdb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.melberen.viditcam.app.ThisApp;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class LocalClipSender extends CommandSender {
    private ServiceConnection connection = new DownloadServiceConnection(this);

    DownloadService service;

    private final Context context;

    /**
     * True from the bindService call until stop(), even before the connection arrives, so start()
     * never binds twice.
     */
    private boolean bound;

    ProgressListener listener = new DownloadEventListener(this);

    /**
     * Retriever and the file it was last pointed at; releaseRetriever clears both together, so a
     * non-null retriever always has a path.
     */
    private MediaMetadataRetriever retriever;
    private File retrieverPath;
    private FileScanThread scanThread;

    public LocalClipSender(Context context, ClientListener client) {
        super(client);
        this.context = context;
    }

    /**
     * Called by the scan thread after its loop ends and by handleOpen before deleting the file it
     * is open on.
     */
    void releaseRetriever() {
        // we will re-create retriever when needed
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
            }
            retriever = null;
            retrieverPath = null;
        }
    }

    @Override
    protected void handleReset() {
    }

    public void start() {
        if (scanThread == null) {
            scanThread = new FileScanThread(this);
            scanThread.start();
        }
        if (!bound) {
            // open download service
            Intent intent = new Intent(context, DownloadService.class);
            // Flag 0 omits BIND_AUTO_CREATE, so the connection only comes up once the service is
            // running by other means.
            context.bindService(intent, connection, 0);
            // we set flag before onServiceConnected()
            bound = true;
        }
    }

    public void stop() {
        // close download service
        if (bound) {
            // the next start's connection registers the listener again
            if (service != null) {
                service.removeListener(listener);
            }
            // Unbinding does not call onServiceDisconnected, which is why the listener is removed
            // by hand above.
            context.unbindService(connection);
            bound = false;
        }

        if (scanThread != null) {
            scanThread.interrupt();
            // Cleared so the next start() makes a new thread, since a finished Thread cannot be
            // started again.
            scanThread = null;
        }
    }

    @Override
    protected void handleSeekRequest(SeekRequest request) {
    }

    @Override
    protected void handleReadRequest(ReadRequest request) {
    }

    /**
     * Page 1 targets are video files with the File in the target's tag; page 2 requests carry a
     * DataMessage. Size 0 sends the thumbnail or the message bytes, any other size a frame or the
     * bytes again, and size 2 also acks the queue.
     */
    @Override
    protected void handleChunkRequest(ChunkRequest request) {
        final Chunk chunk = request.chunk;
        if (chunk.target.pageIndex == 1) {
            // video file
            File path = (File) chunk.target.tag;

            if (chunk.getSize() == 0) {
                // send thumbnail first
                final byte[] jpeg = ThumbnailFileIo.readJpeg(path);
                if (jpeg != null) {
                    chunk.setCurrentTime(chunk.getTimestamp());
                    client.onData(chunk, jpeg);
                }
            } else {
                // reuse the retriever if it is open on the same file
                if (retriever == null || !retrieverPath.equals(path)) {
                    retrieverPath = path;
                    if (retriever == null) {
                        retriever = new MediaMetadataRetriever();
                    }
                    try {
                        retriever.setDataSource(path.getPath());
                    } catch (RuntimeException e) {
                        // a removed or unreadable file: no retriever is left pointing at it
                        releaseRetriever();
                    }
                }

                // get frame bitmap
                long us = (chunk.getTimestamp() + 500L) * 1000L; // 500ms offset
                // The timestamp plus 500 is scaled by 1000 to microseconds, e.g. 2000 gives
                // 2,500,000; OPTION_PREVIOUS_SYNC takes the sync frame at or before it. After a
                // failed open no frame is sent.
                Bitmap bitmap = retriever == null ? null : retriever.getFrameAtTime(us, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);

                // resize bitmap
                if (bitmap != null) {
                    // The request's start and end fields carry the target width and height; unless
                    // both are positive the frame goes out at its decoded size.
                    if (request.start > 0 && request.end > 0) {
                        int w = request.start;
                        int h = request.end;
                        // create new one
                        Matrix matrix = new Matrix();
                        // Each axis is scaled independently to fill w by h, e.g. 1280x720 into
                        // 320x180 gives 0.25 on both.
                        matrix.postScale(((float) w) / bitmap.getWidth(), ((float) h) / bitmap.getHeight());
                        Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        bitmap.recycle();
                        bitmap = dst;
                    }

                    chunk.setCurrentTime(chunk.getTimestamp());
                    client.onFrame(chunk, bitmap);
                }

                if (chunk.getSize() == 2) {
                    queue.ack();
                }
            }
        } else if (chunk.target.pageIndex == 2) {
            // The payload may be null, in which case nothing is sent, though size 2 still acks.
            DataMessage block = (DataMessage) request.track;
            byte[] bytes = block.payload;

            if (chunk.getSize() == 0) {
                if (bytes != null) {
                    chunk.setCurrentTime(chunk.getTimestamp());
                    client.onData(chunk, bytes);
                }
            } else {
                if (bytes != null) {
                    chunk.setCurrentTime(chunk.getTimestamp());
                    client.onData(chunk, bytes);
                }

                if (chunk.getSize() == 2) {
                    queue.ack();
                }
            }
        }
    }

    @Override
    protected void handleSkipRequest(SkipRequest request) {
    }

    @Override
    protected void handleRangeRequest(RangeRequest request) {
    }

    @Override
    protected void handleResetRequest(ResetRequest request) {
    }

    @Override
    protected void handleClipRequest(ClipRequest request) {
    }

    @Override
    protected void handleTimeRequest(TimeRequest item) {
    }

    @Override
    protected void handleParamRequest(ParamRequest param) {
    }

    @Override
    protected void handleFrameRequest(FrameRequest request) {
        // video file
        File path = (File) request.target.tag;

        // Fields come straight from the request: height from frame, duration and index from the
        // timestamp, and format from count minus timestamp clamped at zero, e.g. count 90 and
        // timestamp 30 give 60, while count 20 gives 0.
        MediaInfo info = new MediaInfo(this, request.target);
        info.width = 0;
        info.height = request.frame;
        info.duration = request.timestamp;
        info.format = (int) (request.count - request.timestamp);
        if (info.format < 0) {
            info.format = 0;
        }
        info.hasAudio = false;
        info.title = path.getPath();
        info.index = (int) request.timestamp;

        client.onMediaInfo(info);
    }

    /** a file plays whole: its first segment's stream is the file itself (handleFrameRequest) */
    @Override
    protected void handleSampleRequest(SampleRequest request) {
        // Only the first segment, offset 0, answers with media info; other offsets are ignored.
        if (request.offset == 0) {
            handleFrameRequest(new FrameRequest(request.target));
        }
    }

    @Override
    protected void handleIndex(int id) {
        // scan the video folder, read and send the media list
        ClipList video = new ClipList(2, 1);

        // scan folder
        File folder = new File(ThisApp.getVideoDir());
        // listFiles returns null for a missing or unreadable folder; the client still gets an
        // empty list then.
        File[] files = folder.listFiles();
        if (files != null) {
            // sort files by name, descending
            Arrays.sort(files, new FileNameComparator());

            // add media track
            Thread thread = Thread.currentThread();
            for (int i = 0; i < files.length; ++i) {
                // terminated ?
                File item = files[i];
                // An interrupt from stop() abandons the scan without sending any list, partial or
                // of downloads.
                if (thread.isInterrupted()) {
                    return;
                }

                // append
                FileMedia myMediaEntry = new FileMedia(item);
                // Files whose trailer does not read back, through a wrong tag, version or stream
                // version, are left out.
                if (ThumbnailFileIo.readInfo(myMediaEntry)) {
                    video.append(myMediaEntry);
                }
            }

            client.onSource(video);
        } else {
            client.onSource(video);
        }
        // then the downloads still waiting or running
        if (service != null) {
            sendCommand(1, service);
        }
    }

    @Override
    protected void handleOpen(ClipKey clip) {
        // Result stays -1 unless the file is deleted; either way the client gets it through
        // onIndex.
        int result = -1;

        // delete file
        File path = (File) clip.tag;

        // release current retriever
        if (retriever != null && retrieverPath.equals(path)) {
            releaseRetriever();
        }

        if (path.delete()) {
            result = 0;

            // update client
            client.onInfo(clip);

            // remove from media store
            try {
                // The MediaStore row is matched on its DATA column equal to the file path; a
                // failure here is ignored and the result stays 0.
                ContentResolver resolver = context.getContentResolver();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String condition = MediaStore.Video.Media.DATA + "=?";
                resolver.delete(uri, condition, new String[] { path.getPath() });
                result = 0;
            } catch (Exception e1) {
            }
        }

        // finish
        client.onIndex(result);
    }

    @Override
    protected void handlePendingPlay(PendingPlay pp) {
    }

    @Override
    protected void handleValue(Integer value) {
    }

    /**
     * Turns one download task into a DataMessage with the task's index and adds it to the list; a
     * null task adds nothing and returns null. The first slot gets the same stream fields
     * ThumbnailFileIo writes into a file's info block.
     */
    private static DataMessage appendItem(ClipList list, TaskItem item) {
        DataMessage entry;
        if (item == null) {
            entry = null;
        } else {
            DownloadInfo info = item.info;
            entry = new DataMessage(item.index);
            entry.height = info.getStartTime();
            entry.durationMs = info.getDuration();
            entry.payload = info.getThumbnail();

            // add header
            FrameHeader header = entry.slots[0];
            header.present = info.getStreamVersion();
            header.type = (byte) info.getType();
            header.subtype = (byte) info.getSubtype();
            header.width = (short) info.getWidth();
            header.height = (short) info.getHeight();
            header.flagA = (byte) info.getFlagA();
            header.flagB = (byte) info.getFlagB();
            header.length = info.getLength();

            list.addItem(entry);
        }
        return entry;
    }

    @Override
    protected void sendCommand(int cmd, Object data) {
        switch (cmd) {
        case 1:
            DownloadService service = (DownloadService) data;

            DownloadStatus status = new DownloadStatus();
            service.getStatus(status);
            // Nothing is sent when no task is running or waiting.
            if (status.current != null || status.items.size() > 0) {
                ClipList list = new ClipList(2, 2);

                DataMessage item = appendItem(list, status.current);
                if (item != null) {
                    // The running task's index is replaced by the status progress; waiting tasks
                    // keep their own index.
                    item.index = status.progress;
                }

                for (int i = 0; i < status.items.size(); i++) {
                    appendItem(list, status.items.get(i));
                }

                // send list to client
                client.onSource(list);
            }
            break;
        }
    }
}
