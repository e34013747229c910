// Stand-in for React Native's ReactActivityDelegate: no renderer runs on a JVM, so loading the app
// only keeps the name of the component that React Native would be asked to render.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final String mainComponentName;
  private String loadedApp;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.mainComponentName = mainComponentName;
  }

  protected String getMainComponentName() {
    return mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    loadApp(getMainComponentName());
  }

  protected void loadApp(String appKey) {
    // Only stores the key; React Native's delegate also shows a root view running it.
    loadedApp = appKey;
  }

  public String getLoadedApp() {
    return loadedApp;
  }
}
