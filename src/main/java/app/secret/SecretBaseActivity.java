/*
 * Abstract activity in browser screen mode whose secret flag stays false until readIntentExtras
 * copies the EXTRA_SECRET_PAGE boolean extra, which is false when absent; isSecretPage and
 * isSecretMode both return that flag.
 */
package app.secret;

import app.base.BaseActivity;
import app.base.MoreOptionsDialog;
import app.base.PageType;

public abstract class SecretBaseActivity extends BaseActivity implements MoreOptionsDialog {

    private boolean isSecretPage;

    @Override
    protected PageType getScreenMode() {
        return PageType.BROWSER;
    }

    public final boolean isSecretPage() {
        return this.isSecretPage;
    }

    protected void readIntentExtras() {
        this.isSecretPage = getIntent().getBooleanExtra("EXTRA_SECRET_PAGE", false);
    }

    @Override
    public boolean isSecretMode() {
        return this.isSecretPage;
    }
}
