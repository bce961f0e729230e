/*
 * Base screen that sets its content view in onCreate from the layout id that d() returns.
 */
package mafia.activities;

import android.os.Bundle;

import com.hero.HeroActivity;

/**
 * A screen with an action bar whose content is the layout that d() names.
 */
public abstract class BaseActionbarActivity extends HeroActivity {

    public abstract int d();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // d() is called here, right after super.onCreate, before any code a subclass runs after
        // its own super.onCreate call.
        setContentView(d());
    }
}
