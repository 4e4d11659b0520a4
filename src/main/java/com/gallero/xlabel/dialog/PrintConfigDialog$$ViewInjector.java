/*
 * Binds the print settings dialog's views: inject finds each required view by id in the source,
 * casts it into the dialog's field, and wires the cancel and confirm buttons to the dialog's
 * onBtnClick, while reset clears those fields again. inject has to run before the dialog reads any
 * of these fields, and after reset they are null until inject runs again. The quoted description
 * passed with each lookup names the field and method, so an error about a missing required view
 * can say which binding needed it.
 */
package com.gallero.xlabel.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class PrintConfigDialog$$ViewInjector<T extends com.gallero.xlabel.dialog.PrintConfigDialog> implements butterknife.ButterKnife.Injector<T> {
  
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_print_count, "field 'mEtPrintCount'");
    target.mEtPrintCount = finder.castView(view, R.id.et_print_count, "field 'mEtPrintCount'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onBtnClick'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    // Both buttons route to the same onBtnClick, so the dialog tells cancel from confirm by the
    // view passed in. The debouncing listener from ButterKnife drops a repeat click that arrives
    // before the first one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onBtnClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.seek_bar_print_speed, "field 'mSeekBarPrintSpeed'");
    target.mSeekBarPrintSpeed = finder.castView(view, R.id.seek_bar_print_speed, "field 'mSeekBarPrintSpeed'");
    // This id comes from the com.gallero.edit4barcode R class rather than this module's R, so the
    // layout must use that module's id.
    view = finder.findRequiredView(source, com.gallero.edit4barcode.R.id.selector_btn_print_density, "field 'mSelectorBtnPrintDensity'");
    target.mSelectorBtnPrintDensity = finder.castView(view, com.gallero.edit4barcode.R.id.selector_btn_print_density, "field 'mSelectorBtnPrintDensity'");
  }

  /**
   * Drops the references that inject stored, so the dialog holds no views from the old layout
   * after this call.
   */
  @Override public void reset(T target) {
    target.mEtPrintCount = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mSeekBarPrintSpeed = null;
    target.mSelectorBtnPrintDensity = null;
  }
}
