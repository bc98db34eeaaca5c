/*
 * Only the title image differs; the list, login and back handling come from
 * NXPAccountMenuChangeState.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.view.View;

/**
 * Links another device (Game Center): the change screen without its title image.
 */
public class NXPAccountMenuLinkState extends NXPAccountMenuChangeState {

    @Override
    protected int getTitleImageVisibility() {
        return View.GONE;
    }
}
