package cn.velsafen.leihaowu.activity;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;

/**
 * 推荐流程
 * 
 */
@ContentView(R.layout.activity_recommendflowsheet)
@TitleId(R.string.recommend_flowsheet)
public class RecommendFlowsheetActivity extends BaseActivity {

}
