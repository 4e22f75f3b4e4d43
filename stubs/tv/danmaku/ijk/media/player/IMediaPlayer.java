// Stand-in for the native video player's IMediaPlayer interface: the calls and listeners the app uses.
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IMediaPlayer {
  int MEDIA_INFO_VIDEO_RENDERING_START = 3;

  String getDataSource();

  /**
   * ijkplayer declares this as throwing the checked IOException, among others, but this stub
   * declares none, so callers here need not catch it.
   */
  void setDataSource(String path);

  void prepareAsync();

  void start();

  void pause();

  void stop();

  void reset();

  void seekTo(long msec);

  void setVolume(float leftVolume, float rightVolume);

  void setLooping(boolean looping);

  void setSurface(Surface surface);

  void setDisplay(SurfaceHolder holder);

  int getVideoWidth();

  int getVideoHeight();

  int getVideoSarNum();

  int getVideoSarDen();

  void setOnPreparedListener(OnPreparedListener listener);

  void setOnCompletionListener(OnCompletionListener listener);

  void setOnErrorListener(OnErrorListener listener);

  void setOnInfoListener(OnInfoListener listener);

  void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

  interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
  }

  interface OnCompletionListener {
    void onCompletion(IMediaPlayer mp);
  }

  interface OnErrorListener {
    boolean onError(IMediaPlayer mp, int what, int extra);
  }

  interface OnInfoListener {
    boolean onInfo(IMediaPlayer mp, int what, int extra);
  }

  interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
  }
}
