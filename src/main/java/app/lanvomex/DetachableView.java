/*
 * Exposes a view that can be detached and attached again.
 */
package app.lanvomex;

import android.view.View;

public interface DetachableView {
    View getView();
    void detach();
    void attach();
}
