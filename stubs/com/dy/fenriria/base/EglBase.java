// Stand-in for the cloud-game media SDK's EglBase: only its shared-context type is named by the app.
package com.dy.fenriria.base;

public interface EglBase {
  interface Context {
  }
}
