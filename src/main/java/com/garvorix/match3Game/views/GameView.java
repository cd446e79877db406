/*
 * View subclass whose only addition is supplying a GameController, built around this view, as the
 * engine its superclass asks for.
 */
package com.garvorix.match3Game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import app.rate.GameEngine;
import app.gameview.GameView2;
import app.game.play.GameController;

public class GameView extends GameView2 {
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GameEngine createEngine(Context context, TextureView game_surface) {
        // The controller is kept in the inherited engine field as well as returned; the surface
        // argument is not used.
        engine = new GameController(this);
        return engine;
    }
}
