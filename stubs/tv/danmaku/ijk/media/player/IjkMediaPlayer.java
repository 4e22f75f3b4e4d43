// Stand-in for the native video player. It keeps the player's state machine and listeners and
// decodes or draws nothing: prepareAsync reports prepared on the main looper, and the first start after
// prepare reports the first rendered frame. What only the decoder can know (completion, errors,
// the video size, its own messages) comes in through the onNative* calls, where the native side
// would report it; listeners hear each on the main looper.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer implements IMediaPlayer {
  public static final int OPT_CATEGORY_PLAYER = 4;

  public enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED }

  /**
   * Listeners always run on the main looper, while the real player uses the looper of the thread
   * that created it when that thread has one.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Map<String, Long> options = new HashMap<>();
  private State state = State.IDLE;
  private String dataSource;
  private boolean startWhenPrepared;
  private long position;
  private float volume = 1f;
  private boolean looping;
  private int videoWidth;
  private int videoHeight;
  private int videoSarNum;
  private int videoSarDen;
  private OnPreparedListener onPreparedListener;
  private OnCompletionListener onCompletionListener;
  private OnErrorListener onErrorListener;
  private OnInfoListener onInfoListener;
  private OnVideoSizeChangedListener onVideoSizeChangedListener;
  private OnCaijiMsgListener onCaijiMsgListener;

  /** Nothing is decoded, so there is no native log to write into logDir. */
  public IjkMediaPlayer(String logDir) {
  }

  public interface OnCaijiMsgListener {
    void onCaijiMsg(int what, int arg1, byte[] data);
  }

  public synchronized void setOption(int category, String name, long value) {
    options.put(category + ":" + name, value);
  }

  /**
   * Ignored; the real player sets its native log level.
   */
  public void setLogLevel(int level) {
  }

  public void setOnCaijiMsgListener(OnCaijiMsgListener listener) {
    onCaijiMsgListener = listener;
  }

  public synchronized State getState() {
    return state;
  }

  public synchronized long getCurrentPosition() {
    return position;
  }

  public synchronized float getVolume() {
    return volume;
  }

  @Override
  public synchronized String getDataSource() {
    return dataSource;
  }

  @Override
  public synchronized void setDataSource(String path) {
    if (state != State.IDLE) {
      throw new IllegalStateException("setDataSource while " + state);
    }
    dataSource = path;
    state = State.INITIALIZED;
  }

  @Override
  public synchronized void prepareAsync() {
    if (state != State.INITIALIZED && state != State.STOPPED) {
      throw new IllegalStateException("prepareAsync while " + state);
    }
    state = State.PREPARING;
    // An unset option means no auto-start here, while ijkplayer's default for start-on-prepared is
    // 1.
    startWhenPrepared = Long.valueOf(1).equals(options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared"));
    mainHandler.post(this::finishPrepare);
  }

  private void finishPrepare() {
    boolean started;
    synchronized (this) {
      if (state != State.PREPARING) {
        return;
      }
      started = startWhenPrepared;
      state = started ? State.STARTED : State.PREPARED;
    }
    OnPreparedListener listener = onPreparedListener;
    if (listener != null) {
      listener.onPrepared(this);
    }
    if (started) {
      reportInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }
  }

  @Override
  public synchronized void start() {
    switch (state) {
      case PREPARING:
        startWhenPrepared = true;
        break;
      case PREPARED:
        state = State.STARTED;
        mainHandler.post(() -> reportInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0));
        break;
      case PAUSED:
      case COMPLETED:
        state = State.STARTED;
        break;
      default:
        break;
    }
  }

  @Override
  public synchronized void pause() {
    if (state == State.STARTED) {
      state = State.PAUSED;
    }
  }

  @Override
  public synchronized void stop() {
    if (state != State.IDLE) {
      state = State.STOPPED;
    }
  }

  @Override
  public synchronized void reset() {
    state = State.IDLE;
    dataSource = null;
    position = 0;
    videoWidth = videoHeight = videoSarNum = videoSarDen = 0;
  }

  @Override
  public synchronized void seekTo(long msec) {
    // The position jumps at once and never advances with playback; the real player seeks
    // asynchronously and its position moves as it plays.
    position = msec;
  }

  @Override
  public synchronized void setVolume(float leftVolume, float rightVolume) {
    // Only the left volume is kept and rightVolume is ignored, while the real player sets each
    // channel.
    volume = leftVolume;
  }

  @Override
  public synchronized void setLooping(boolean looping) {
    this.looping = looping;
  }

  /**
   * The surface is ignored; the real player renders video into it.
   */
  @Override
  public void setSurface(Surface surface) {
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
  }

  @Override
  public synchronized int getVideoWidth() {
    return videoWidth;
  }

  @Override
  public synchronized int getVideoHeight() {
    return videoHeight;
  }

  @Override
  public synchronized int getVideoSarNum() {
    return videoSarNum;
  }

  @Override
  public synchronized int getVideoSarDen() {
    return videoSarDen;
  }

  @Override
  public void setOnPreparedListener(OnPreparedListener listener) {
    onPreparedListener = listener;
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listener) {
    onCompletionListener = listener;
  }

  @Override
  public void setOnErrorListener(OnErrorListener listener) {
    onErrorListener = listener;
  }

  @Override
  public void setOnInfoListener(OnInfoListener listener) {
    onInfoListener = listener;
  }

  @Override
  public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    onVideoSizeChangedListener = listener;
  }

  /** The decoder reached the end of the stream: a looping player plays on from the start. */
  public void onNativeCompletion() {
    mainHandler.post(() -> {
      synchronized (this) {
        if (state != State.STARTED) {
          return;
        }
        if (looping) {
          position = 0;
          return;
        }
        state = State.COMPLETED;
      }
      OnCompletionListener listener = onCompletionListener;
      if (listener != null) {
        listener.onCompletion(this);
      }
    });
  }

  public void onNativeError(int what, int extra) {
    mainHandler.post(() -> {
      OnErrorListener listener = onErrorListener;
      if (listener != null) {
        listener.onError(this, what, extra);
      }
    });
  }

  public void onNativeVideoSize(int width, int height, int sarNum, int sarDen) {
    mainHandler.post(() -> {
      synchronized (this) {
        videoWidth = width;
        videoHeight = height;
        videoSarNum = sarNum;
        videoSarDen = sarDen;
      }
      OnVideoSizeChangedListener listener = onVideoSizeChangedListener;
      if (listener != null) {
        listener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
      }
    });
  }

  public void onNativeMessage(int what, int arg1, byte[] data) {
    mainHandler.post(() -> {
      OnCaijiMsgListener listener = onCaijiMsgListener;
      if (listener != null) {
        listener.onCaijiMsg(what, arg1, data);
      }
    });
  }

  private void reportInfo(int what, int extra) {
    OnInfoListener listener = onInfoListener;
    if (listener != null) {
      listener.onInfo(this, what, extra);
    }
  }
}
