/*
 * Keeps one repository per ViewModel, so it survives configuration changes along with the screen.
 */
package app.lanvomex;

import androidx.lifecycle.ViewModel;

/**
 * Holds the repository through which the screens look the day records up.
 */
public class LanvomexViewModel extends ViewModel {

    public final LanvomexRepository repository = new LanvomexRepository();
}
