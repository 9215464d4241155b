/*
 * Maps the app's layout ids to binding classes. LAYOUT_NAMES pairs each layout resource id with
 * its name; getDataBinder checks the root view's tag against that name before building the
 * matching binding, and getLayoutId does the reverse lookup from tag to id. convertBrIdToString
 * turns BR ids back into names, and collectDependencies lists the base adapters library mapper.
 */
package com.landebex.rl;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landebex.rl.databinding.FragmentLoadingScreenBindingImpl;
import com.landebex.rl.databinding.FragmentOfflineScreenBindingImpl;
import com.landebex.rl.databinding.NavbarButtonBindingImpl;
import com.landebex.rl.databinding.NjReleasePromptBindingImpl;
import com.landebex.rl.databinding.OnboardingLastPageBindingImpl;
import com.landebex.rl.databinding.OnboardingPageBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each data binding layout of the app to its binding class. A layout's root carries the tag
 * "layout/<name>_0"; a view with another tag is not that layout and is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Filled once in the static block and read by both getDataBinder and getLayoutId.
   */
  private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();

  static {
    LAYOUT_NAMES.put(R.layout.fragment_loading_screen, "fragment_loading_screen");
    LAYOUT_NAMES.put(R.layout.fragment_offline_screen, "fragment_offline_screen");
    LAYOUT_NAMES.put(R.layout.navbar_button, "navbar_button");
    LAYOUT_NAMES.put(R.layout.nj_release_prompt, "nj_release_prompt");
    LAYOUT_NAMES.put(R.layout.onboarding_last_page, "onboarding_last_page");
    LAYOUT_NAMES.put(R.layout.onboarding_page, "onboarding_page");
  }

  /**
   * Indexed by BR id, so the order must match the BR constants: "handler" sits at index 2 because
   * BR.handler is 2.
   */
  private static final String[] BR_NAMES = {"_all", "eventHandler", "handler", "onBoarding"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = LAYOUT_NAMES.get(layoutId);
    if (name == null) {
      // A null result means the id is not one of the six layouts listed above.
      return null;
    }
    Object tag = view.getTag();
    if (!("layout/" + name + "_0").equals(tag)) {
      // The expected tag is built from the layout name, e.g. "layout/navbar_button_0"; a mismatch
      // throws rather than returning a wrong binding.
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_loading_screen) {
      return new FragmentLoadingScreenBindingImpl(component, view);
    } else if (layoutId == R.layout.fragment_offline_screen) {
      return new FragmentOfflineScreenBindingImpl(component, view);
    } else if (layoutId == R.layout.navbar_button) {
      return new NavbarButtonBindingImpl(component, view);
    } else if (layoutId == R.layout.nj_release_prompt) {
      return new NjReleasePromptBindingImpl(component, view);
    } else if (layoutId == R.layout.onboarding_last_page) {
      return new OnboardingLastPageBindingImpl(component, view);
    }
    // Past the name check the id is one of the six keys, and five are tested above, so only
    // onboarding_page is left.
    return new OnboardingPageBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of the app has merge roots.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A linear scan over six entries; e.g. "layout/onboarding_page_0" returns
    // R.layout.onboarding_page, and an unknown tag falls through to 0.
    for (int i = 0; i < LAYOUT_NAMES.size(); i++) {
      if (("layout/" + LAYOUT_NAMES.valueAt(i) + "_0").equals(tag)) {
        return LAYOUT_NAMES.keyAt(i);
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Negative or too-large ids give null instead of throwing.
    return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
