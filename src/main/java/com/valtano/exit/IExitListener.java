package com.valtano.exit;

/**
 * Handed to IExitable.onExit; the channels end the game through ExitManager.exit.
 */
public interface IExitListener {
}
