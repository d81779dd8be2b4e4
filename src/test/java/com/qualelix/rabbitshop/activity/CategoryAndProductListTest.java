/*
 * Checks the category list loaded from the backend and the product list a tapped category opens.
 * It also checks that the product list falls back to all goods when the filter is missing or
 * unreadable. The intent the category screen starts is fed to a new product list activity, as the
 * system would do.
 */
package com.qualelix.rabbitshop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.rabbitshop.BackendTestCase;
import com.qualelix.rabbitshop.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category list, and the goods of the category a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndProductListTest extends BackendTestCase {

	@Test
	public void aTappedCategoryListsItsGoods() throws Exception {
		D0_CategoryActivity categories = Robolectric.buildActivity(D0_CategoryActivity.class).setup().get();
		ListView list = categories.findViewById(R.id.category_list);
		// Eight rows means the category reply has arrived.
		waitFor(() -> list.getAdapter().getCount() == 8);
		assertEquals(asList("干草", "兔粮", "零食", "笼具", "用品", "保健", "玩具", "服饰"), rows(list));

		// Position 1 is the second category, whose list holds goods 3 and 4 at these prices.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(categories).getNextStartedActivity();
		assertEquals(B1_ProductListActivity.class.getName(), started.getComponent().getClassName());
		ListView goods = Robolectric.buildActivity(B1_ProductListActivity.class, started).setup().get()
				.findViewById(R.id.product_list);
		waitFor(() -> goods.getAdapter().getCount() > 0);
		assertEquals(asList("兔粮商品 3  ¥29.00", "兔粮商品 4  ¥34.00"), rows(goods));
	}

	@Test
	public void withoutAFilterOrWithABadOneAllGoodsAreListed() throws Exception {
		Intent bad = new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class)
				.putExtra("filter", "{category_id");
		// A null intent means there is no filter extra. In both cases all 12 goods are listed.
		for (Intent intent : new Intent[] {null, bad}) {
			ListView goods = Robolectric.buildActivity(B1_ProductListActivity.class, intent).setup().get()
					.findViewById(R.id.product_list);
			waitFor(() -> goods.getAdapter().getCount() > 0);
			assertEquals(12, goods.getAdapter().getCount());
		}
	}

	/**
	 * Builds each row with getView and reads its text, so rows are expected to be TextViews.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}
}
