/*
 * Builds an alphabetical index from the contacts held in getContactResponse. processData marks the
 * first contact met for each initial letter as a title, sorts the contacts by that letter and
 * records where the titles end up. getContact only returns the request Observable. The caller must
 * store the response in getContactResponse before calling processData, which rebuilds data,
 * sections and sectionPositions from scratch on each call.
 */
package com.quarovio.android.taxi.viewModel;

import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;

public class SelectContactViewModel {

    public GetContactResponse getContactResponse;
    public ArrayList<ContactModel> data;
    /**
     * Distinct upper-case initials in sorted order. The entry at the same index in
     * sectionPositions is the position in data of that letter's title contact.
     */
    public ArrayList<String> sections;
    public ArrayList<Integer> sectionPositions;

    public Observable<GetContactResponse> getContact(GetContactRequest request) {
        return UserBusinessHelper.getContact(request);
    }

    /**
     * 吧返回的结果做成 数据模型
     * 1、 这条Person的第一个字母是否出现过
     * 2、 未出现过，就标识为title，并且加入到sections中
     */
    public void processData() {
        sections = new ArrayList<>();
        data = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        for (ContactModel person : getContactResponse.results) {
            //获取每一个Person
            String name = person.userName;
            // Only the first character of the converted name is kept, upper-cased; for example, a
            // result starting with "w" gives "W".
            String firstLetter = StringUtils.getNameFirstLetter(name).substring(0, 1).toUpperCase();
            //判断sectionPositions
            if (sections.size() != 0) {
                // hasAdded becomes true only when this letter already has a title contact, so each
                // letter gets exactly one title: the first contact met with it.
                boolean hasAdded = false;
                //如果不是0 即代表已经有过元素了，
                for (String firstLetterFromSections : sections) {
                    if (firstLetterFromSections.equals(firstLetter)) {
                        //这种情况，即为出现过 不做任何操作
                        hasAdded = true;
                        break;
                        //用break 跳出，进入处理下一个
                    }
                }
                if (!hasAdded) {
                    //出了循环
                    //  如果没有添加过，就添加
                    sections.add(firstLetter);
                    person.isTitle = true;
                }
            } else {
                //如果是0 将firstLetter 加入到sections中，并标识化person的title
                sections.add(firstLetter);
                person.isTitle = true;
            }
            person.nameFirstLetter = firstLetter;
            data.add(person);
        }

        // Collections.sort is stable, so contacts that share a letter keep their server order, and
        // the title contact stays at the top of its group.
        Collections.sort(data, new firstLetterComparator());
        //将sections排序
        Collections.sort(sections);
        //通过isTitle 为true 得到他的位置
        for (int i = 0; i < data.size(); i++) {
            ContactModel person = data.get(i);
            if (person.isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    /**
     * 按照NamefirstLetter，对data中的数据排序
     */
    class firstLetterComparator implements Comparator<ContactModel> {

        @Override
        public int compare(ContactModel object1, ContactModel object2) {
            // Compares only the one-letter key and leaves ties to the stable sort.
            return object1.nameFirstLetter.compareTo(object2.nameFirstLetter);
        }
    }

    public interface OnResponseDoneListener {
        void onResponseDoneListener(boolean b, String errorMsg);
    }
}
