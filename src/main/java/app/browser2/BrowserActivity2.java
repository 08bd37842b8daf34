/*
 * Abstract base activity that reports PageType.BROWSER as its screen mode; its onCreate adds
 * nothing beyond BaseActivity's.
 */
package app.browser2;

import android.os.Bundle;

import app.base.BaseActivity;
import app.base.PageType;

public abstract class BrowserActivity2 extends BaseActivity {

    @Override
    protected PageType getScreenMode() {
        return PageType.BROWSER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
