/*
 * Empty BaseViewHolder subclass with one no-argument constructor and no fields.
 */
package pl.milerio.view.whats_new;

import app.ui.adapter.BaseViewHolder;

class WhatsNewAdapter$NewsViewHolder extends BaseViewHolder
{

    protected WhatsNewAdapter$NewsViewHolder()
    {
        super(null);
    }
}
