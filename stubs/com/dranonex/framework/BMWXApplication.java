// Stand-in for the Eros framework (com.dranonex.framework): base Application of an Eros app. No
// Weex engine is started here.
package com.dranonex.framework;

import android.app.Application;

public class BMWXApplication extends Application {
}
