/*
 * Callback interface with a single onFinish method for signalling completion.
 */
package com.RalneVel.soniccleaner.Ram;

interface OnFinishListener
{
    public void onFinish();
}
