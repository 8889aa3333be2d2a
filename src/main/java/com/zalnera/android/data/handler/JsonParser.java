/*
 * Turns channel-page JSON into model objects. parseDetail reads the top-level object and passes
 * its "head", "modules" and "overlap" arrays to parseItems. parseItems builds one ChannelHead per
 * entry and, for entries with a "data" object, passes that object and the entry's "tid" to
 * parseDlist. parseDlist chooses the output shape from the tid alone: a two-level filter tree for
 * "t_filter_1", flat category items otherwise. Failures are logged through LogUtils rather than
 * thrown, so callers see null or a shortened list instead of an exception.
 */
package com.zalnera.android.data.handler;

import android.text.TextUtils;

import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.SearchResult;
import com.zalnera.android.data.model.TreeNode;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.data.model.group.ChannelGroup;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Builds the "dlist" entries of one data object, and the id decides whether the list holds
     * SearchResult or CategoryItem elements. Returns null for a null object or a null or empty id,
     * and an empty list when "dlist" is absent.
     */
    private ArrayList<BaseResponse> parseDlist(JSONObject json,String id) {
        ArrayList<BaseResponse> resultList = new ArrayList<BaseResponse>();
        try {
            if(json==null){
                return null;
            }
            if(TextUtils.isEmpty(id)){
                return null;
            }
            // Only an exact match takes this branch; any other non-empty id, including one that
            // differs only in case, takes the CategoryItem branch.
            if ("t_filter_1".equals(id)) {
                JSONArray dlist = json.optJSONArray("dlist");
                if(dlist!=null){
                for( int i=0;i < dlist.length();i++){
                    JSONObject  dlistEntry  =  dlist.getJSONObject(i);
                    if(dlistEntry!=null){
                        SearchResult searchResult = new SearchResult();
                        // Fields are filled as the keys stand: name holds the entry's "id", url
                        // its "title" and type its "default_tag". optString gives "" for a missing
                        // key.
                        searchResult.name = dlistEntry.optString("id");
                        searchResult.url = dlistEntry.optString("title");
                        searchResult.type = dlistEntry.optString("default_tag");
                        // Unlike the optString reads, getString throws JSONException when
                        // "can_tag_delete" is missing. The catch below then ends parsing, and the
                        // list keeps only the entries added before this one.
                        searchResult.summary = dlistEntry.getString("can_tag_delete");
        
                        // An entry without "tags" leaves items unset, and a tag without "subtags"
                        // leaves children unset, so consumers must allow for both.
                        if(dlistEntry.has("tags")){
        
                            JSONArray tags = dlistEntry.getJSONArray("tags");
                            ArrayList<TreeNode> treeNodeList= new ArrayList<TreeNode>();
                            for(int j = 0 ;j < tags.length() ;j++){
                                JSONObject  tag =  tags.getJSONObject(j);
        
                                TreeNode treeNode = new TreeNode();
                                treeNode.code = tag.optString("id");
                                treeNode.name = tag.optString("title");
                                treeNode.url =  tag.optString("param");
                                treeNode.desc  = tag.optString("position");
                                // Every node at both levels carries its owning entry's id in icon.
                                // For example, an entry with id "area" gives "area" to each tag
                                // and subtag beneath it.
                                treeNode.icon  = searchResult.name; 
                                if(tag.has("subtags")){
                                    ArrayList<TreeNode> subtagList= new ArrayList<TreeNode>();
                                    JSONArray  subtags  =  tag.getJSONArray("subtags");
                                    for(int k=0 ; k < subtags.length() ;k++){
                                        TreeNode  subTreeNode = new TreeNode();
                                        JSONObject  subtag = subtags.getJSONObject(k);
                                        subTreeNode.code  = subtag.optString("id");
                                        subTreeNode.name = subtag.optString("title");
                                        subTreeNode.url = subtag.optString("param");
                                        subTreeNode.desc = subtag.optString("position");
                                        subTreeNode.icon = searchResult.name;
                                        subtagList.add(subTreeNode);
                                    }
                                    treeNode.children = subtagList;
                                }
                                treeNodeList.add(treeNode);
                            }
                            searchResult.items = treeNodeList;
                        }
                        resultList.add(searchResult);
                    }
                       
                }
              }
            }else{
                JSONArray dlist = json.optJSONArray("dlist");
                if(dlist!=null){
                    for( int i=0;i < dlist.length();i++){
                        JSONObject  dlistEntry  =  dlist.getJSONObject(i);
                        if(dlistEntry != null ){
                            CategoryItem children = new CategoryItem();
                            children.id = dlistEntry.optString("id");
                            children.parentTitle = dlistEntry.optString("ptitle");
                            
                            children.title = dlistEntry.optString("title");
                            children.subtitle = dlistEntry.optString("subtitle");
                            children.overlap = dlistEntry.optString("overlap");
                            children.image = dlistEntry.optString("img");
                            children.icon = dlistEntry.optString("icon");
                            children.iconSelected = dlistEntry.optString("iconed");
                            children.target = dlistEntry.optString("target");
                            children.link = dlistEntry.optString("link");
                            children.cornerIcon = dlistEntry.optString("cornericon");
                            children.source = dlistEntry.optString("source");
                            children.address = dlistEntry.optString("address");
                            // A missing or non-numeric flag reads as 0 and so gives false; 1 or
                            // any other non-zero number gives true.
                            children.cloudControlEnabled = dlistEntry.optInt("cldctrl_conf")!=0;
                            children.unicomEnabled = dlistEntry.optInt("unicom_conf")!=0;
                            
                            // 从 1 开始的位置
                            children.position = i+1;
                                                 
                            resultList.add(children);
                        }
                        
                    }
                }
            }
        } catch (JSONException e) {
           // Because the exception is swallowed, the caller gets the partly filled resultList
           // rather than null once the argument checks have passed.
           LogUtils.error(e+"");
        }
        return resultList;
    }
    
    
    /**
     * Parses a whole channel-group document. Returns null for null input or when parsing fails at
     * any point, since channelGroup is only assigned after all three arrays are handled.
     */
    public ChannelGroup parseDetail(String json) {
        ChannelGroup channelGroup=null;
        try {
            if(json==null){
                return null;
            }
            JSONObject channelGroupNode = new JSONObject(json);
            if (channelGroupNode != null) {
                ChannelGroup group = new ChannelGroup();
                group.name = channelGroupNode.optString("id");
                group.code = channelGroupNode.optString("title");
                // getJSONArray throws when "head" or "modules" is missing, so either omission
                // makes the method return null. "overlap" is read with optJSONArray and may be
                // absent, which leaves shows unset.
                JSONArray head = channelGroupNode.getJSONArray("head");
                if(head!=null){
                    group.channels = parseItems(head);
                }
                JSONArray modules = channelGroupNode.getJSONArray("modules");
                if(modules!=null){
                    group.movies = parseItems(modules);
                }
                JSONArray  overlap = channelGroupNode.optJSONArray("overlap");
                if(overlap!=null){
                    group.shows = parseItems(overlap);
                }
                channelGroup = group;
            }
        } catch (JSONException e) {
            LogUtils.error(e + "");
        }
        return channelGroup;
    }
    
    /**
     * Returns one ChannelHead per array entry in array order. It returns null for a null array or
     * if any exception is thrown, so, unlike parseDlist, a failure discards the entries already
     * built.
     */
    public ArrayList<ChannelHead> parseItems(JSONArray head) {
        ArrayList<ChannelHead> channel =null;
        channel =  new ArrayList<ChannelHead>();
        try {
            if(head==null){
                return null;
            }
            for(int i = 0 ;i < head.length() ;i++){

                JSONObject  headEntry =  head.getJSONObject(i);
                if(headEntry!=null){
                ChannelHead  item = new ChannelHead();
       
                item.id = headEntry.optString("id");
                item.tid = headEntry.optString("tid");

                // Entries without a "data" object are still added, but with only id and tid set.
                JSONObject data = headEntry.optJSONObject("data");
                if(data!=null){
                item.title =  data.optString("title");
                item.target  = data.optString("target");
                item.link = data.optString("link");
                item.source = data.optString("source");
                item.address = data.optString("address");
                item.icon = data.optString("icon");

                   // The nested list's element type depends on tid. A tid of "t_filter_1" yields
                   // SearchResult items, any other non-empty tid yields CategoryItem items, and an
                   // empty tid leaves dataList null.
                   item.dataList= parseDlist(data, item.tid);
                }
                channel.add(item);
                }
        
            }
            return channel;
        } catch (Exception e) {
            LogUtils.error(e+"");
        }
        return null;
    }
}
