package br.telnerio.api.publicapi.mobile.davs;

import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/public-api/v1/ordens-servico")
public class DavOsMobileApiController extends DavMobileApiController {

    public DavOsMobileApiController() {
        super(TipoDocumentoDAV.DAV_OS);
    }
}
