package com.tz.nsb.ui.market;

/**
 * 供销：全部分类的买家采购信息（BuyerMarketFragment），点击联系买家
 */
public class SupplyMarketing extends BuyerMarketFragment {
}
