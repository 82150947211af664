/*
 * SAX handler that turns a province, city and district XML tree into a list of province models.
 * Each province holds its cities, and each city holds its districts. startElement creates a fresh
 * model for each opening tag and fills it from the tag's attributes. endElement attaches the
 * finished model to its parent, so nesting relies on the current fields still pointing at the
 * enclosing province and city. The parser must finish before getProvinces is read.
 */
package data.db;

import com.jalrizo.yupbao.model.CityModel;
import com.jalrizo.yupbao.model.DistrictModel;
import com.jalrizo.yupbao.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 解析省市区xml文件 */
public class AreaXmlHandler extends DefaultHandler {

    private static final String CITY_TAG = "city";
    private static final String DISTRICT_TAG = "district";
    private static final String PROVINCE_TAG = "province";

    /**
     * These fields hold the element being built at each level. Their initial instances are
     * replaced on the first matching start tag.
     */
    private CityModel currentCity = new CityModel();
    private DistrictModel currentDistrict = new DistrictModel();
    private ProvinceModel currentProvince = new ProvinceModel();
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // A district is appended to the current city only when its closing tag is reached, after
        // its attributes were read in startElement.
        if (DISTRICT_TAG.equals(qName)) {
            currentCity.getDistrictList().add(currentDistrict);
        } else if (CITY_TAG.equals(qName)) {
            currentProvince.getCityList().add(currentCity);
        } else if (PROVINCE_TAG.equals(qName)) {
            provinces.add(currentProvince);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (PROVINCE_TAG.equals(qName)) {
            currentProvince = new ProvinceModel();
            // Attributes are read by position, not by name. The XML must list the name first and,
            // for districts, the zip code second.
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (CITY_TAG.equals(qName)) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (DISTRICT_TAG.equals(qName)) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            currentDistrict.setZipcode(attributes.getValue(1));
        }
    }

}
