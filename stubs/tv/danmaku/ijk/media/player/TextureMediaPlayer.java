// Stand-in for the native video player's TextureMediaPlayer: a wrapper that hands every call to
// the player it wraps.
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public final class TextureMediaPlayer implements IMediaPlayer {
  private final IMediaPlayer player;

  public TextureMediaPlayer(IMediaPlayer player) {
    this.player = player;
  }

  public IMediaPlayer getInternalMediaPlayer() {
    return player;
  }

  @Override public String getDataSource() { return player.getDataSource(); }
  @Override public void setDataSource(String path) { player.setDataSource(path); }
  @Override public void prepareAsync() { player.prepareAsync(); }
  @Override public void start() { player.start(); }
  @Override public void pause() { player.pause(); }
  @Override public void stop() { player.stop(); }
  @Override public void reset() { player.reset(); }
  @Override public void seekTo(long msec) { player.seekTo(msec); }
  @Override public void setVolume(float leftVolume, float rightVolume) { player.setVolume(leftVolume, rightVolume); }
  @Override public void setLooping(boolean looping) { player.setLooping(looping); }
  /**
   * Every surface call is always forwarded here, unlike the ijkplayer class, which ignores
   * setSurface and setDisplay while it holds a SurfaceTexture set through setSurfaceTexture; this
   * stub keeps no SurfaceTexture at all.
   */
  @Override public void setSurface(Surface surface) { player.setSurface(surface); }
  @Override public void setDisplay(SurfaceHolder holder) { player.setDisplay(holder); }
  @Override public int getVideoWidth() { return player.getVideoWidth(); }
  @Override public int getVideoHeight() { return player.getVideoHeight(); }
  @Override public int getVideoSarNum() { return player.getVideoSarNum(); }
  @Override public int getVideoSarDen() { return player.getVideoSarDen(); }
  @Override public void setOnPreparedListener(OnPreparedListener listener) { player.setOnPreparedListener(listener); }
  @Override public void setOnCompletionListener(OnCompletionListener listener) { player.setOnCompletionListener(listener); }
  @Override public void setOnErrorListener(OnErrorListener listener) { player.setOnErrorListener(listener); }
  @Override public void setOnInfoListener(OnInfoListener listener) { player.setOnInfoListener(listener); }
  @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { player.setOnVideoSizeChangedListener(listener); }
}
