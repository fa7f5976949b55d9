package app.feedback.net;

import android.content.Context;

import java.util.ArrayList;

import feedback.ResIds;
import app.feedback.model.CategoryOption;
import app.util.ResourceUtils;

public class FeedbackOptions {
    public ArrayList<CategoryOption> options;
    public String appName;

    public FeedbackOptions(Context context) {
        String[] strings=context.getResources().getStringArray(ResIds.optionLabels);
        options=new ArrayList(strings.length);
        for(int i=0;i<strings.length;i++) {
            CategoryOption option=new CategoryOption();
            // Indices start at 1, so a category of 0 never matches an option.
            option.index=i+1;
            option.label=strings[i];
            options.add(option);
        }
        int id= ResourceUtils.getIdentifier(context, "string", "app_name");
        if(id==0){
            appName="";
        }else {
            appName = context.getString(id);
        }
    }

    public ArrayList<CategoryOption> getOptions(){
        return options;
    }

    /**
     * Unknown categories fall back to the app name, which is empty when there is no app_name
     * string resource.
     */
    public String getLabel(int category){
        for(CategoryOption option:options){
            if(category==option.index){
                return option.label;
            }
        }
        return appName;
    }
}
