/*
 * Copies four message strings from resources into a LoginActivity's fields. There are no views to
 * bind, so unbind has nothing to clear.
 */
package centertable.advancedscalendar.modules.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import centertable.advancedscalendar.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity_ViewBinding(LoginActivity target, Context context) {
    Resources res = context.getResources();
    target.cannotLoginMessage = res.getString(R.string.cannot_login_message);
    target.checkConnectionMessage = res.getString(R.string.check_your_connection);
    target.wrongCredentialsMessage = res.getString(R.string.wrong_credentials);
    target.okString = res.getString(R.string.ok);
  }

  @Deprecated
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // Uses the source view's context for the same string lookups.
    this(target, source.getContext());
  }

  @Override
  public void unbind() {
  }
}
