package com.welnoria.app.model.update;

import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.GoldGoods;

/** /user/api/shop/my: the goods the user has exchanged gold for. */
public class MyGoldGoodsWrapper extends DataListWrapper<GoldGoods> {
}
