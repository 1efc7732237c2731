/*
 * Wires a FourGridHolder to its cell layout. bind finds the four product images, the bottom
 * header, the right icon and text, and the grid container by id, and stores each one in the
 * holder. The bottom header is both a field and the click target, with a debounced listener that
 * calls viewCollection. The returned InnerUnbinder keeps that header view so unbind can detach the
 * listener and null every bound field. Calling unbind a second time throws.
 */
package com.valrelio.valrelio.cellHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valrelio.valrelio.R;

public class FourGridHolder$$ViewBinder<T extends com.valrelio.valrelio.cellHolders.FourGridHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.image1 = finder.castView(finder.findRequiredView(source, R.id.image1, "field 'image1'"), R.id.image1, "field 'image1'");
    target.image2 = finder.castView(finder.findRequiredView(source, R.id.image2, "field 'image2'"), R.id.image2, "field 'image2'");
    target.image3 = finder.castView(finder.findRequiredView(source, R.id.image3, "field 'image3'"), R.id.image3, "field 'image3'");
    target.image4 = finder.castView(finder.findRequiredView(source, R.id.image4, "field 'image4'"), R.id.image4, "field 'image4'");
    // The header is looked up once and used for the field, the click listener and the unbinder,
    // because the same view serves all three.
    view = finder.findRequiredView(source, R.id.bottomHeader, "field 'bottomHeader' and method 'viewCollection'");
    target.bottomHeader = finder.castView(view, R.id.bottomHeader, "field 'bottomHeader'");
    unbinder.view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewCollection();
      }
    });
    target.rightIcon = finder.castView(finder.findRequiredView(source, R.id.rightIcon, "field 'rightIcon'"), R.id.rightIcon, "field 'rightIcon'");
    target.rightText = finder.castView(finder.findRequiredView(source, R.id.rightText, "field 'rightText'"), R.id.rightText, "field 'rightText'");
    target.gridHolder = finder.castView(finder.findRequiredView(source, R.id.gridHolder, "field 'gridHolder'"), R.id.gridHolder, "field 'gridHolder'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.valrelio.valrelio.cellHolders.FourGridHolder> implements Unbinder {
    private T target;

    View view2131230781;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.image1 = null;
      target.image2 = null;
      target.image3 = null;
      target.image4 = null;

      // Detaches the click listener through the unbinder's own reference to the header, before the
      // holder's fields are cleared.
      view2131230781.setOnClickListener(null);

      target.bottomHeader = null;
      target.rightIcon = null;
      target.rightText = null;
      target.gridHolder = null;
    }
  }
}
